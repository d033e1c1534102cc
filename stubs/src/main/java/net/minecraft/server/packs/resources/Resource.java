// Stand-in for Minecraft's Resource: plain, just enough for this mod to run without the game.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** One file of a resource or data pack, here a classpath entry. */
public class Resource {
    private final URL url;

    public Resource(URL url) {
        this.url = url;
    }

    public InputStream m_215507_() throws IOException {
        return url.openStream();
    }

    @Override
    public String toString() { return "Resource[" + url + "]"; }
}
