// The host's plain stand-in for Mixin: weaves no class, but runs each listed mixin's @Inject(at = HEAD) method at the
// head of the named stand-in method, with a CallbackInfo whose cancel is honoured. Not part of the mod.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * {@link #apply} reads a mixin config from the classpath. For each mixin of the common list and of the host's side
 * that the config's plugin accepts, every {@code @Inject} at HEAD is copied into a small class as a static method
 * whose first parameter is the target (where the mixin body had {@code this}), and kept under "target#method", the
 * method named as the config's refmap maps it; a target method that the class lacks fails, as a required injection does.
 * A stand-in method calls {@link #head} first and returns when a hook cancelled.
 */
public final class MixinApplier {
    private MixinApplier() {}

    private record Hook(Method method, String id, boolean cancellable) {}

    private static final Map<String, List<Hook>> HEAD = new HashMap<>();

    public static void apply(String configResource, Dist dist) {
        JsonObject config = JsonParser.parseString(read(configResource)).getAsJsonObject();
        String pkg = config.get("package").getAsString();
        IMixinConfigPlugin plugin = null;
        if (config.has("plugin")) {
            plugin = (IMixinConfigPlugin) newInstance(config.get("plugin").getAsString());
            plugin.onLoad(pkg);
        }
        List<String> mixins = new ArrayList<>();
        for (String list : new String[] {"mixins", dist == Dist.CLIENT ? "client" : "server"}) {
            JsonArray names = config.has(list) ? config.getAsJsonArray(list) : new JsonArray();
            for (JsonElement name : names) mixins.add(pkg + "." + name.getAsString());
        }
        JsonObject refmap = config.has("refmap")
                ? JsonParser.parseString(read(config.get("refmap").getAsString())).getAsJsonObject().getAsJsonObject("mappings")
                : new JsonObject();
        for (String mixin : mixins) weave(mixin, plugin, refmap);
    }

    /** Runs the HEAD hooks of owner's method on target; true when one of them cancelled the call. */
    public static boolean head(Class<?> owner, Object target, String method, Object... args) {
        List<Hook> hooks = HEAD.get(owner.getName() + "#" + method);
        if (hooks == null) return false;
        for (Hook hook : hooks) {
            CallbackInfo ci = new CallbackInfo(hook.id, hook.cancellable);
            Object[] all = new Object[args.length + 2];
            all[0] = target;
            System.arraycopy(args, 0, all, 1, args.length);
            all[all.length - 1] = ci;
            try {
                hook.method.invoke(null, all);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (ci.isCancelled()) return true;
        }
        return false;
    }

    private static void weave(String mixinName, IMixinConfigPlugin plugin, JsonObject refmap) {
        ClassNode mixin = new ClassNode();
        new ClassReader(bytes(mixinName.replace('.', '/') + ".class")).accept(mixin, 0);
        JsonObject mapped = refmap.has(mixin.name) ? refmap.getAsJsonObject(mixin.name) : new JsonObject();
        for (Object t : (List<?>) value(annotation(mixin.invisibleAnnotations, mixin.visibleAnnotations, "Mixin"), "value")) {
            String target = ((Type) t).getClassName();
            if (plugin != null && !plugin.shouldApplyMixin(target, mixinName)) continue;
            for (MethodNode m : mixin.methods) {
                AnnotationNode inject = annotation(m.invisibleAnnotations, m.visibleAnnotations, "Inject");
                if (inject == null) continue;
                boolean atHead = false;
                for (Object at : (List<?>) value(inject, "at")) atHead |= "HEAD".equals(value((AnnotationNode) at, "value"));
                if (!atHead) continue;
                Method hook = copyAsStatic(mixin, m, Type.getObjectType(target.replace('.', '/')));
                boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
                for (Object name : (List<?>) value(inject, "method")) {
                    String reference = mapped.has((String) name) ? mapped.get((String) name).getAsString() : (String) name;
                    // Only the method name is kept from the reference and its descriptor is
                    // dropped, so the hook runs for every overload of that name, and declares
                    // checks the name alone; Mixin matches the descriptor when the reference gives
                    // one.
                    String method = reference.substring(reference.indexOf(';') + 1).split("\\(")[0];
                    if (!declares(target, method)) throw new IllegalStateException("no target " + target + "#" + method + " for " + mixinName);
                    HEAD.computeIfAbsent(target + "#" + method, k -> new ArrayList<>()).add(new Hook(hook, method, cancellable));
                }
            }
        }
    }

    /** The mixin method as a public static method of a new class, taking the target in the slot {@code this} had. */
    private static Method copyAsStatic(ClassNode mixin, MethodNode m, Type target) {
        String own = mixin.name;
        String woven = "host/woven/" + own.substring(own.lastIndexOf('/') + 1) + "$" + m.name;
        // The hook is defined in its own class in another package and class loader. Unlike code
        // that Mixin merges into the target, it cannot reach the target's private or
        // package-private members, and such an access fails with an IllegalAccessError when the
        // hook runs.
        m.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
        m.desc = "(" + target.getDescriptor() + m.desc.substring(1);
        m.invisibleAnnotations = null;
        m.visibleAnnotations = null;
        // References to the mixin class become references to the target, as merging into it would make them.
        for (ListIterator<AbstractInsnNode> it = m.instructions.iterator(); it.hasNext(); ) {
            AbstractInsnNode insn = it.next();
            if (insn instanceof FieldInsnNode f && f.owner.equals(own)) f.owner = target.getInternalName();
            if (insn instanceof MethodInsnNode mi && mi.owner.equals(own)) mi.owner = target.getInternalName();
            if (insn instanceof TypeInsnNode ti && ti.desc.equals(own)) ti.desc = target.getInternalName();
            if (insn instanceof FrameNode fr && fr.local != null) fr.local.replaceAll(o -> own.equals(o) ? target.getInternalName() : o);
            if (insn instanceof FrameNode fr && fr.stack != null) fr.stack.replaceAll(o -> own.equals(o) ? target.getInternalName() : o);
        }
        if (m.localVariables != null) {
            for (LocalVariableNode v : m.localVariables) if (v.desc.equals("L" + own + ";")) v.desc = target.getDescriptor();
        }
        ClassNode out = new ClassNode();
        out.version = mixin.version;
        out.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER;
        out.name = woven;
        out.superName = "java/lang/Object";
        out.methods.add(m);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        out.accept(writer);
        Class<?> c = new Loader(MixinApplier.class.getClassLoader()).define(woven.replace('/', '.'), writer.toByteArray());
        for (Method method : c.getMethods()) if (method.getName().equals(m.name)) return method;
        throw new IllegalStateException(woven);
    }

    private static final class Loader extends ClassLoader {
        Loader(ClassLoader parent) {
            super(parent);
        }

        Class<?> define(String name, byte[] b) {
            return defineClass(name, b, 0, b.length);
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String simpleName) {
        List<AnnotationNode> all = new ArrayList<>();
        if (invisible != null) all.addAll(invisible);
        if (visible != null) all.addAll(visible);
        for (AnnotationNode a : all) if (a.desc.endsWith("/" + simpleName + ";")) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String name) {
        if (a == null || a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        return null;
    }

    private static boolean declares(String className, String method) {
        try {
            for (Method m : Class.forName(className, false, MixinApplier.class.getClassLoader()).getDeclaredMethods()) {
                if (m.getName().equals(method)) return true;
            }
            return false;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(String resource) {
        return new String(bytes(resource), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String resource) {
        try (InputStream in = MixinApplier.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("missing " + resource);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
