// Lead's tool (not part of the build): lists the concrete Activity, Service, BroadcastReceiver and
// ContentProvider classes in a classes folder, for the manifest.
// Usage: java tools/Components.java <classes dir> <class path>
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Loads each class file without '$' in its name from a classes folder through a loader built from
 * that folder plus a colon-separated class path, then prints every public, non-abstract class that
 * is assignable to one of four Android component bases, as the base's simple name followed by the
 * class name, in sorted name order.
 */
public class Components {
    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(dir.toUri().toURL());
        for (String p : args[1].split(":")) if (!p.isEmpty()) urls.add(new File(p).toURI().toURL());
        // With a null parent only the given URLs and the bootstrap classes are searched, so the
        // Android base classes must be on the class path or the base lookup throws and ends the
        // run.
        URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null);
        String[] kinds = {"android.app.Activity", "android.app.Service", "android.content.BroadcastReceiver", "android.content.ContentProvider"};
        List<Class<?>> bases = new ArrayList<>();
        for (String k : kinds) bases.add(Class.forName(k, false, loader));
        List<String> names;
        try (Stream<Path> s = Files.walk(dir)) {
            // Cutting six characters removes ".class", so com/x/Main.class becomes com.x.Main.
            names = s.map(p -> dir.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().collect(Collectors.toList());
        }
        for (String n : names) {
            try {
                // Passing false loads without running static initializers; any class that fails to
                // load or link is skipped by the catch.
                Class<?> c = Class.forName(n, false, loader);
                if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers())) continue;
                // A class assignable to several bases prints one line per matching base.
                for (int i = 0; i < bases.size(); i++) if (bases.get(i).isAssignableFrom(c)) System.out.println(kinds[i].substring(kinds[i].lastIndexOf('.') + 1) + " " + n);
            } catch (Throwable t) { /* not loadable alone */ }
        }
    }
}
