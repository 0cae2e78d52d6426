/*
 * Stand-in for the native part of the TANGO Interactive Netscape plug-in:
 * the four native methods of mellatix.tango.structures.LocalBase, built by the
 * pom into target/liblocalbase.so and loaded by netscape.plugin.Plugin.
 * Settings are the system properties tango.serverHost, tango.serverPort and
 * tango.localPort ("*" and -1 where unset). runApplication(doc, AID, SID, AT,
 * port) runs the command line doc through /bin/sh -c, detached, with the
 * arguments doc AID SID AT port (TLAgentApplication reads args[1..4]).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

static jstring property(JNIEnv *env, const char *name)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
}

static jint intProperty(JNIEnv *env, const char *name)
{
    jstring s = property(env, name);
    const char *c;
    jint v;
    if (s == NULL)
        return -1;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    v = atoi(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return v;
}

JNIEXPORT jstring JNICALL
Java_mellatix_tango_structures_LocalBase_getServerHost(JNIEnv *env, jobject self)
{
    jstring s = property(env, "tango.serverHost");
    return s != NULL ? s : (*env)->NewStringUTF(env, "*");
}

JNIEXPORT jint JNICALL
Java_mellatix_tango_structures_LocalBase_getServerPort(JNIEnv *env, jobject self)
{
    return intProperty(env, "tango.serverPort");
}

JNIEXPORT jint JNICALL
Java_mellatix_tango_structures_LocalBase_getLocalPort(JNIEnv *env, jobject self)
{
    return intProperty(env, "tango.localPort");
}

JNIEXPORT jint JNICALL
Java_mellatix_tango_structures_LocalBase_runApplication(JNIEnv *env, jobject self, jstring doc,
                                                        jint aid, jint sid, jint at, jint port)
{
    const char *d = (*env)->GetStringUTFChars(env, doc, NULL);
    char *script = malloc(strlen(d) + 8);
    char a[4][16];
    pid_t pid;

    sprintf(script, "%s \"$@\"", d);
    snprintf(a[0], 16, "%d", (int)aid);
    snprintf(a[1], 16, "%d", (int)sid);
    snprintf(a[2], 16, "%d", (int)at);
    snprintf(a[3], 16, "%d", (int)port);
    pid = fork();
    if (pid == 0) {
        setsid();
        if (fork() == 0) {
            int fd = open("/dev/null", O_RDONLY);
            dup2(fd, 0);
            close_range(3, ~0U, 0);
            execl("/bin/sh", "sh", "-c", script, "sh", d, a[0], a[1], a[2], a[3], (char *)NULL);
            _exit(127);
        }
        _exit(0);
    }
    free(script);
    (*env)->ReleaseStringUTFChars(env, doc, d);
    if (pid < 0)
        return -1;
    waitpid(pid, NULL, 0);
    return 0;
}
