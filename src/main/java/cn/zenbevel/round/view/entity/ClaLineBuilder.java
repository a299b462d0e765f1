package cn.zenbevel.round.view.entity;

/**
 * The divider lines a round view draws over its content: top and bottom lines run from lineSpace
 * to the width less lineSpace, the right line from lineSpace to the height less lineSpace.
 */
public class ClaLineBuilder {

    private int lineColor;
    private float lineWidth;
    private int lineSpace;
    private boolean showTop;
    private boolean showBottom;
    private boolean showRight;
    private boolean showLeft;

    public ClaLineBuilder(int lineColor, float lineWidth, int lineSpace, boolean showTop,
                          boolean showBottom, boolean showRight) {
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.lineSpace = lineSpace;
        this.showTop = showTop;
        this.showBottom = showBottom;
        this.showRight = showRight;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Line thickness in pixels. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Inset in pixels at both ends of every line. */
    public int getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public boolean getShowTop() {
        return showTop;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean getShowBottom() {
        return showBottom;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public boolean isShowRight() {
        return showRight;
    }

    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
