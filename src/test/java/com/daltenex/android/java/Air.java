package com.daltenex.android.java;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part for the AIR extension: plays AIR. It loads the extension by the initializer that
 * extension.xml names, creates its context in an Activity, calls the functions by name as
 * ActionScript does and keeps the status events ("code=level") in the order they arrive.
 */
public final class Air {
    public final FREContext context;
    public final Map<String, FREFunction> functions;
    public final List<String> events = new ArrayList<String>();

    public Air(Activity activity) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        String xml = new String(Files.readAllBytes(new File("src/main/air/extension.xml").toPath()), "UTF-8");
        // The non-greedy match takes the text of the first initializer element only.
        Matcher initializer = Pattern.compile("<initializer>(.+?)</initializer>").matcher(xml);
        initializer.find();
        FREExtension extension = (FREExtension) Class.forName(initializer.group(1)).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
        // The listener is set before any function is called, so no status event is lost.
        context.setStatusEventListener(new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                events.add(code + "=" + level);
            }
        });
        functions = context.getFunctions();
    }

    /** Calls a function by name; Integer, Boolean and String arguments become FREObjects, FREObjects pass as they are. */
    public FREObject call(String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Any argument that is not an FREObject, Integer or Boolean is cast to String. Other
            // types throw ClassCastException.
            objects[i] = args[i] instanceof FREObject ? (FREObject) args[i]
                    : args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
                    : FREObject.newObject((String) args[i]);
        }
        return functions.get(name).call(context, objects);
    }

    /** Idles the main looper (up to 20 s) until an event with this code arrives; takes it and gives its level. */
    public String await(String code) throws InterruptedException {
        // 2000 rounds with 10 ms sleeps give up after about 20 s.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                // The earliest matching event is taken, so repeated codes come out in arrival
                // order.
                if (event.startsWith(code + "=")) {
                    // Removing inside the loop is followed at once by return, so iteration never
                    // continues over the changed list.
                    events.remove(event);
                    // The level is the text after "code=": "initOfWanMeiCb=success" gives
                    // "success".
                    return event.substring(code.length() + 1);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + code + " event; events: " + events);
    }
}
