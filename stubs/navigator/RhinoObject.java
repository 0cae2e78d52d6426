/*
 * Part of the stand-in for Netscape Navigator: a JavaScript object of a
 * window's script (run by Rhino) seen from Java, as LiveConnect's JSObject.
 * Results that are JavaScript objects come back as JSObjects (a window as its
 * navigator.Window), Java objects unwrapped, strings, numbers and booleans as
 * Java values, undefined as null.
 */
package navigator;

import netscape.javascript.JSObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class RhinoObject extends JSObject {

    /** the browser runs one script at a time */
    static final Object lock = new Object();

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
