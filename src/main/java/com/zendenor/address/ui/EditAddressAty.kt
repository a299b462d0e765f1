/*
 * Lets the user create a shipping address or edit an existing one; edit mode applies only when an
 * address bean arrives in the intent extras. setup fills the form from that bean and attaches text
 * listeners. These keep the save button selected only while name, phone, street and area are all
 * non-blank. A three-level province/city/district picker is fed by AddressVm and writes its choice
 * into three string fields, which the save path passes to the view model's add or update call.
 * Delete asks for confirmation first, and both save and delete close the screen only when the view
 * model reports success.
 */
package com.zendenor.address.ui

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.setPadding
import androidx.core.widget.doOnTextChanged
import cn.zenbevel.round.view.widget.ClaRoundEditText
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.address.R
import com.zendenor.address.vm.AddressVm
import com.zendenor.base.bean.MyAddressBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.widget.showTipDialog
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.suke.widget.SwitchButton

@Route(path = "/address/CreateAddressAty")
class EditAddressAty : BaseActivity() {

    companion object {
        private const val KEY_ADDRESS_BEAN = "address_bean"
        private const val KEY_SUBMIT = "submit"

        /**
         * Navigates to this screen's route and passes the bean under the same key that editBean
         * reads back, so a null bean opens the screen in create mode. Both login flags are sent as
         * false. The result is whatever navigation returns, or null when router() is null.
         */
        fun launch(
            context: Context,
            myAddressBean: MyAddressBean? = null
        ): Any? = ARouterUtil.navigationCallback().let { callback ->
            ARouterUtil.router()?.run {
                build("/address/CreateAddressAty")
                    .withBoolean("is_login", false)
                    .withBoolean("login_back_to_current_page", false)
                    .withSerializable(KEY_ADDRESS_BEAN, myAddressBean)
                    .navigation(context, callback)
            }
        }
    }

    // 编辑地址传入
    private val editBean: MyAddressBean? by lazy {
        // The safe cast gives null when the extra is missing or has another type, and isEdit then
        // treats the screen as create mode.
        intent?.getSerializableExtra(KEY_ADDRESS_BEAN) as? MyAddressBean
    }

    /**
     * Region parts set either from editBean or from the picker. They stay empty until then and are
     * sent unchanged to addAddress or updateAddress.
     */
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""

    private val vm by viewModels<AddressVm>()

    /**
     * Built lazily, only when the title bar asks for a right view, which happens only in edit
     * mode.
     */
    private val rightTextView: TextView by lazy {
        TextView(this).apply {
            setPadding(16.dp)
            text = context.getString(com.zendenor.base.R.string.base_delete)
            textSize = 14f
            setTextColor(resources.getColor(R.color.c1))
            setOnClickListener {
                lifeLaunch {
                    val confirm = context.showTipDialog(
                        getStringRes(com.zendenor.base.R.string.dialog_tip_title),
                        getStringRes(com.zendenor.base.R.string.dialog_delete_after_confirmation)
                    )
                    if (confirm) {
                        // The id falls back to 0 when editBean is null, but the title bar shows
                        // this button only in edit mode.
                        val result = vm.deleteAddress(editBean?.id ?: 0)
                        if (result) {
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * The arguments are ignored, and the save state is recomputed from the current text of all
     * four fields. That lets the code call it with dummy arguments after changing fields in code.
     * For example, a name of "  " trims to blank, so the button is left unselected.
     */
    private val textChange: (CharSequence?, Int, Int, Int) -> Unit =
        { _: CharSequence?, _: Int, _: Int, _: Int ->
            findViewById<ClaRoundTextView>(R.id.tvSave).isSelected =
                !(findViewById<ClaRoundEditText>(R.id.edName).text.toString().trim().isBlank() ||
                        findViewById<ClaRoundEditText>(R.id.edPhone).text.toString().trim()
                            .isBlank() ||
                        findViewById<ClaRoundEditText>(R.id.edAddress).text.toString().trim()
                            .isBlank() ||
                        findViewById<ClaRoundTextView>(R.id.tvArea).text.toString().trim()
                            .isBlank())
        }

    override fun touchOutsideDismissKeyBoard(): Boolean = true
    override fun bindLayout(): Int = R.layout.address_activity_edit_address

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(getCurrentTitle())
            // 编辑时在标题栏右侧显示删除按钮
            setRightView { _, _ -> if (isEdit()) rightTextView else null }
        }

        editBean?.let {
            findViewById<ClaRoundEditText>(R.id.edName).setText(it.name ?: "")
            findViewById<ClaRoundEditText>(R.id.edPhone).setText(it.mobile ?: "")
            findViewById<ClaRoundEditText>(R.id.edAddress).setText(it.streetAddress ?: "")
            findViewById<SwitchButton>(R.id.sbCheck).isChecked = it.defaultAddress

            province = it.state ?: ""
            city = it.city ?: ""
            district = it.district ?: ""
            // The area text is joined with spaces, so three empty parts give "  ". That trims to
            // blank and keeps save unselected.
            findViewById<ClaRoundTextView>(R.id.tvArea).text = getDetailsAddress()

            // The text listeners are only attached further down in setup, so the setText calls
            // above do not update the save state. This explicit call sets the initial state for a
            // prefilled form.
            textChange("", 0, 0, 0)
        }
        findViewById<ClaRoundTextView>(R.id.tvSave).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // An unselected button ignores taps, so submission requires every field to be
                // filled.
                if (!isSelected) return@setOnClickListener
                lifeLaunch {
                    val result = if (isEdit()) modifyAddress() else createAddress()
                    if (result) {
                        finish()
                    }
                }
            }
        }

        findViewById<ClaRoundEditText>(R.id.edName).doOnTextChanged(textChange)
        findViewById<ClaRoundEditText>(R.id.edPhone).doOnTextChanged(textChange)
        findViewById<ClaRoundEditText>(R.id.edAddress).doOnTextChanged(textChange)
        findViewById<ClaRoundTextView>(R.id.tvArea).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            chooseCity()
        }
    }

    /**
     * 选择城市
     */
    private fun chooseCity() {
        lifeLaunch {
            // Region data is loaded only the first time the picker opens, and the coroutine waits
            // for it before building the picker.
            if (vm.getProvinces() == null) {
                vm.loadAddressData()
            }
            val dialog = OptionsPickerBuilder(this@EditAddressAty) { options1, options2, options3, v ->
                province = vm.getProvinces()?.getOrNull(options1)?.pickerViewText ?: ""
                city = vm.getCities().getOrNull(options1)?.getOrNull(options2) ?: ""
                district =
                    vm.getDistricts().getOrNull(options1)?.getOrNull(options2)?.getOrNull(
                        options3
                    ) ?: ""
                findViewById<ClaRoundTextView>(R.id.tvArea).text = getDetailsAddress()
                textChange("", 0, 0, 0)
            }.setTitleText(getStringRes(R.string.address_city_selection))
                .setOutSideColor(getColorRes(R.color.color_b3000000))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSelectOptions(
                    getSelectProvincePos(),
                    getSelectCityPos(),
                    getSelectDistrictPos()
                )
                .build<Any>()

            dialog.apply {
                setPicker(
                    vm.getProvinces(),
                    vm.getCities(),
                    vm.getDistricts()
                )
                show()
            }
        }
    }

    private suspend fun createAddress(): Boolean {
        return vm.addAddress(
            name = findViewById<ClaRoundEditText>(R.id.edName).text.toString().trim(),
            mobile = findViewById<ClaRoundEditText>(R.id.edPhone).text.toString().trim(),
            state = province,
            city = city,
            district = district,
            streetAddress = findViewById<ClaRoundEditText>(R.id.edAddress).text.toString().trim(),
            defaultAddress = findViewById<SwitchButton>(R.id.sbCheck).isChecked
        )
    }


    private suspend fun modifyAddress(): Boolean {
        return vm.updateAddress(
            id = "${editBean?.id}",
            name = findViewById<ClaRoundEditText>(R.id.edName).text.toString().trim(),
            mobile = findViewById<ClaRoundEditText>(R.id.edPhone).text.toString().trim(),
            state = province,
            city = city,
            district = district,
            streetAddress = findViewById<ClaRoundEditText>(R.id.edAddress).text.toString().trim(),
            defaultAddress = findViewById<SwitchButton>(R.id.sbCheck).isChecked
        )
    }

    private fun getCurrentTitle(): String {
        return if (isEdit()) getStringRes(R.string.address_edit_shipping_address) else getStringRes(
            R.string.address_add_shipping_address
        )
    }

    /**
     * Province "A", city "B" and district "C" are shown as "A B C".
     */
    private fun getDetailsAddress(): String = "$province $city $district";

    private fun isEdit(): Boolean = editBean != null

    private fun getSelectProvincePos(): Int {
        // indexOfFirst returns -1 when no province name matches, and that is mapped to 0. For
        // example, an empty province gives -1, then 0, so the picker starts on the first province.
        return vm.getProvinces()?.indexOfFirst { it.name == province }?.let {
            if (it >= 0) it else 0
        } ?: 0
    }

    private fun getSelectCityPos(): Int {
        // Searches only the city list of the province at getSelectProvincePos. An unknown city, or
        // a province index with no city list, gives 0.
        return vm.getCities().getOrNull(getSelectProvincePos())?.indexOf(city)?.let {
            if (it >= 0) it else 0
        } ?: 0
    }

    private fun getSelectDistrictPos(): Int {
        // Recomputes the province and city positions on each call. It then looks up the district
        // only inside that nested list, and a missing list or district gives 0.
        return vm.getDistricts().getOrNull(getSelectProvincePos())?.getOrNull(getSelectCityPos())
            ?.indexOf(district)?.let {
                if (it >= 0) it else 0
            } ?: 0
    }

}
