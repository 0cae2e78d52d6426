/*
 * Stand-in for Netscape Navigator's netscape.plugin.Plugin, the Java side of a
 * plug-in. The browser's part of loading the plug-in: its native library, here
 * liblocalbase.so built from stubs/localbase.c (found on java.library.path).
 * The browser stand-in creates the plug-in: navigator.AppletHost.embed.
 */
package netscape.plugin;

public class Plugin {

    public Plugin() {
        System.loadLibrary("localbase");
    }

    /** called by the browser once the plug-in is created */
    public void init() {
    }

    /** called by the browser when the plug-in goes away */
    public void destroy() {
    }
}
