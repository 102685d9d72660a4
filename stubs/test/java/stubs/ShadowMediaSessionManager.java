/*
 * The device's media-session service, for Robolectric (a stand-in for the system's part, not the
 * app's; registered in robolectric.properties). Robolectric's own session service does nothing, so
 * a MediaController's calls never reach the session. Here each session gets a controller that hands
 * every call X(callerPackage, args...) to the session's onX(callerPackage, pid, uid, args...), as the
 * system does (the session then posts it to its Callback on its looper). It keeps the metadata the
 * newest session set last, which the system would show (Robolectric's MediaController answers its
 * getters itself).
 */
package stubs;

import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Implements(value = MediaSessionManager.class, minSdk = Build.VERSION_CODES.Q)
public class ShadowMediaSessionManager extends org.robolectric.shadows.ShadowMediaSessionManager {

    private static volatile MediaMetadata metadata;

    /** The metadata that the newest session set last. */
    public static MediaMetadata sessionMetadata() {
        return metadata;
    }

    @Implementation
    protected ISession createSession(MediaSession.CallbackStub session, String tag, Bundle info) {
        metadata = null;
        ISessionController controller = binderProxy(ISessionController.class,
                (proxy, method, args) -> forward(session, method.getName(), args));
        return binderProxy(ISession.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getController":
                    return controller;
                case "getBinderForSetQueue":
                    return new Binder(); // takes the queue and keeps none of it
                case "setMetadata":
                    metadata = (MediaMetadata) args[0];
                    return null;
                // Every other session call, such as a playback-state or active-state change, is
                // dropped here, while the system's session service records them.
                default:
                    return null;
            }
        });
    }

    /** sendCommand goes to onCommand, sendMediaButton to onMediaButtonFromController, X to onX. */
    private static Object forward(MediaSession.CallbackStub session, String name, Object[] args)
            throws Exception {
        if (name.equals("sendMediaButton")) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]);
            session.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(),
                    intent);
            return true;
        }
        String target = "on" + (name.startsWith("send") ? name.substring(4)
                : Character.toUpperCase(name.charAt(0)) + name.substring(1));
        int count = args == null ? 0 : args.length;
        for (Method method : MediaSession.CallbackStub.class.getMethods()) {
            if (count > 0 && method.getName().equals(target) && method.getParameterCount() == count + 2) {
                Object[] forwarded = new Object[count + 2];
                forwarded[0] = args[0];
                // This process's own pid and uid go in, not those of the controller's caller as
                // the system would pass.
                forwarded[1] = Process.myPid();
                forwarded[2] = Process.myUid();
                System.arraycopy(args, 1, forwarded, 3, count - 1);
                return method.invoke(session, forwarded);
            }
        }
        return null; // getters and callback registration: this service keeps no session state
    }

    /** An interface proxy with its own binder; calls with no answer return null, 0 or false. */
    private static <T> T binderProxy(Class<T> type, InvocationHandler answer) {
        Binder binder = new Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return binder.hashCode();
                        case "toString":
                            return type.getSimpleName() + " stand-in";
                        default:
                            Object result = answer.invoke(proxy, method, args);
                            Class<?> returns = method.getReturnType();
                            return result == null && returns.isPrimitive() && returns != void.class
                                    ? Array.get(Array.newInstance(returns, 1), 0) : result;
                    }
                }));
    }
}
