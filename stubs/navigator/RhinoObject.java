/*
 * Part of the stand-in for Netscape Navigator: a JavaScript object of a
 * window's script (run by Rhino) seen from Java, as LiveConnect's JSObject.
 * Results that are JavaScript objects come back as JSObjects (a window as its
 * navigator.Window), Java objects unwrapped, strings, numbers and booleans as
 * Java values, undefined as null. A JSObject handed back to a script (the
 * result of a Java method it calls) is the JavaScript object itself; an
 * object or array a script hands to a Java method is a JSObject there.
 */
package navigator;

import netscape.javascript.JSObject;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

public class RhinoObject extends JSObject {

    /** the browser runs one script at a time */
    static final Object lock = new Object();

    static {
        ContextFactory.initGlobal(new ContextFactory() {
            protected void onContextCreated(Context cx) {
                super.onContextCreated(cx);
                cx.setWrapFactory(new WrapFactory() {
                    public Object wrap(Context cx, Scriptable scope, Object obj, Class staticType) {
                        return obj instanceof RhinoObject ? ((RhinoObject) obj).obj : super.wrap(cx, scope, obj, staticType);
                    }

                    public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object o, Class staticType) {
                        return new NativeJavaObject(scope, o, staticType) {
                            public Object get(String name, Scriptable start) {
                                final Object m = super.get(name, start);
                                if (!(m instanceof Function))
                                    return m;
                                return new BaseFunction() {
                                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                                        for (int i = 0; i < args.length; i++)
                                            if (args[i] instanceof NativeArray || args[i] instanceof NativeObject)
                                                args[i] = new NativeJavaObject(scope, new RhinoObject((Scriptable) args[i]), JSObject.class);
                                        return ((Function) m).call(cx, scope, thisObj, args);
                                    }
                                };
                            }
                        };
                    }
                });
            }
        });
    }

    Scriptable obj;

    RhinoObject(Scriptable obj) {
        this.obj = obj;
    }

    public Object call(String name, Object[] args) {
        synchronized (lock) {
            Context cx = Context.enter();
            try {
                Object f = ScriptableObject.getProperty(obj, name);
                if (!(f instanceof Function))
                    throw new RuntimeException("JSObject.call(): no function " + name);
                Object[] a = new Object[args == null ? 0 : args.length];
                for (int i = 0; i < a.length; i++)
                    a[i] = toJS(args[i]);
                return toJava(((Function) f).call(cx, ScriptableObject.getTopLevelScope(obj), obj, a));
            } finally {
                Context.exit();
            }
        }
    }

    public Object eval(String s) {
        synchronized (lock) {
            Context cx = Context.enter();
            try {
                return toJava(cx.evaluateString(obj, s, "eval", 1, null));
            } finally {
                Context.exit();
            }
        }
    }

    public Object getMember(String name) {
        synchronized (lock) {
            return toJava(ScriptableObject.getProperty(obj, name));
        }
    }

    public void setMember(String name, Object value) {
        synchronized (lock) {
            ScriptableObject.putProperty(obj, name, toJS(value));
        }
    }

    public Object getSlot(int index) {
        synchronized (lock) {
            return toJava(ScriptableObject.getProperty(obj, index));
        }
    }

    Object toJS(Object v) {
        if (v instanceof RhinoObject)
            return ((RhinoObject) v).obj;
        return Context.javaToJS(v, ScriptableObject.getTopLevelScope(obj));
    }

    static Object toJava(Object v) {
        if (v == null || Undefined.isUndefined(v) || v == Scriptable.NOT_FOUND)
            return null;
        if (v instanceof Wrapper)
            return ((Wrapper) v).unwrap();
        if (v instanceof Scriptable)
            return new RhinoObject((Scriptable) v);
        if (v instanceof CharSequence)
            return v.toString();
        return v;
    }

    public String toString() {
        return "JSObject[" + obj.getClassName() + "]";
    }
}
