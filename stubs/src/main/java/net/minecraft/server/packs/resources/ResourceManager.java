// Stand-in for Minecraft's ResourceManager: plain, just enough for this mod to run without the game.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Reads packs from the classpath: root "assets" (client resources) or "data" (server data).
 * A location ns:path is the classpath entry {@code <root>/<ns>/<path>}.
 */
public class ResourceManager {
    private final String root;
    private final ClassLoader loader;

    public ResourceManager(String root) {
        this(root, Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ResourceManager.class.getClassLoader());
    }

    public ResourceManager(String root, ClassLoader loader) {
        this.root = root;
        this.loader = loader;
    }

    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = loader.getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
        // The class loader's first match wins, where Minecraft returns the file from the
        // highest-priority pack that has it.
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    /**
     * Every file under {@code <root>/<ns>/<dir>/} in any namespace whose location passes the filter,
     * keyed by ns:dir/rest. When two classpath entries hold the same file, the first one wins.
     */
    public Map<ResourceLocation, Resource> listResources(String dir, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                // Only directory and jar roots are scanned; a root under any other URL protocol
                // adds nothing, with no error.
                if ("file".equals(url.getProtocol())) scanDirectory(Paths.get(url.toURI()), dir, filter, out);
                else if ("jar".equals(url.getProtocol())) scanJar(url, dir, filter, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private void scanDirectory(Path base, String dir, Predicate<ResourceLocation> filter,
                               Map<ResourceLocation, Resource> out) throws IOException {
        try (Stream<Path> namespaces = Files.list(base)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path start = ns.resolve(dir);
                if (!Files.isDirectory(start)) continue;
                try (Stream<Path> files = Files.walk(start)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        if (!Files.isRegularFile(f)) continue;
                        String rel = ns.relativize(f).toString().replace('\\', '/');
                        add(ns.getFileName().toString(), rel, f.toUri().toURL(), filter, out);
                    }
                }
            }
        }
    }

    private void scanJar(URL url, String dir, Predicate<ResourceLocation> filter,
                         Map<ResourceLocation, Resource> out) throws IOException {
        JarURLConnection conn = (JarURLConnection) url.openConnection();
        conn.setUseCaches(false);
        try (JarFile jar = conn.getJarFile()) {
            String prefix = root + "/";
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(prefix)) continue;
                String rest = name.substring(prefix.length());
                int slash = rest.indexOf('/');
                if (slash < 0) continue;
                String ns = rest.substring(0, slash), rel = rest.substring(slash + 1);
                if (!rel.startsWith(dir + "/")) continue;
                URL entryUrl = new URL("jar:" + conn.getJarFileURL() + "!/" + name);
                add(ns, rel, entryUrl, filter, out);
            }
        }
    }

    private static void add(String ns, String path, URL url, Predicate<ResourceLocation> filter,
                            Map<ResourceLocation, Resource> out) {
        ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + path);
        // putIfAbsent keeps the first classpath entry's file for a location, where Minecraft keeps
        // the one from the highest-priority pack.
        if (id != null && filter.test(id)) out.putIfAbsent(id, new Resource(url));
    }
}
