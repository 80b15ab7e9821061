/*
 * Wraps the FlurryAgent analytics calls for a plugin item tied to a native pointer. The
 * constructor sets Flurry's logging, then initializes the agent with the app key and the Qt
 * activity's application context, without opening a session. Event methods pass a name and
 * optional string parameters straight to the agent; timed events begin with the timed flag and
 * close with endTimedEvent under the same name. When autostart is set, the resume, pause and
 * destroy callbacks open and close the session, so the session follows the activity's foreground
 * time.
 */
package net.brineza.plugins.flurry;

import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.Collections;
import java.util.Map;

import net.brineza.plugins.AbstractPluginItem;
import net.brineza.plugins.Utils;

public class FlurryItem extends AbstractPluginItem
{
    /**
     * Fixed at construction; only the lifecycle callbacks read it, and only they start or end
     * sessions on their own.
     */
    private boolean sessionAutostart;
    
    /**
     * Any androidLogLevel other than 10 goes unchanged to FlurryAgent.setLogLevel, so the caller
     * must pass a level value the agent accepts.
     */
    public FlurryItem(long nativePointer, String appKey, boolean shouldAutoStartSession, int androidLogLevel)
    {
        super(nativePointer);
        sessionAutostart = shouldAutoStartSession;

        log("Init Flurry item: " + appKey + " with Flurry SDK version: " + FlurryAgent.getReleaseVersion());
        
        if(androidLogLevel == 10) // 10 = none
        {
            // If log level 10 is given, just completely turn off Flurry logging and dont let Flurry ruin our logcat!
            FlurryAgent.setLogEnabled(false);
        }
        else
        {
            // Set the log level for Flurry agent (consult Flurry documentation)
            FlurryAgent.setLogLevel(androidLogLevel);
        }
        
        //noinspection ALL
        FlurryAgent.init(Utils.getQtActivity().getApplicationContext(), appKey);
        
        // Dont start the session here if sessionAutostart is enabled
        // Rather start the session in onResume to guarantee that session continues while the app is running
    }
    
    public void logEvent(String name)
    {
        log("logEvent: " + name);
        FlurryAgent.logEvent(name);
    }
    
    public void logError(String errorId, String message)
    {
        // The cast to Throwable chooses the onError overload that takes an exception, here with
        // none attached.
        FlurryAgent.onError(errorId, message, (Throwable)null);
    }
    
    public void logEvent(String name, String paramName, String paramValue)
    {
        log("logEventWithParam: " + name + ", " + paramName + "=" + paramValue);
        // singletonMap builds a one-entry map, so name "level_end" with "score" and "42" is sent
        // as {score=42}.
        FlurryAgent.logEvent(name, Collections.singletonMap(paramName, paramValue));
    }
    
    public void logEvent(String name, Map<String,String> paramValueMap)
    {
        log("logEventWithParams: " + name + ", " + paramValueMap);
        FlurryAgent.logEvent(name, paramValueMap);
    }
    
    public void logTimedEvent(String name)
    {
        // Flurry logs a timed event when you use timed=true
        log("logTimedEvent: " + name);
        FlurryAgent.logEvent(name, true);
    }
    
    public void logTimedEvent(String name, String paramName, String paramValue)
    {
        // Flurry logs a timed event along with the same event with given parameter
        log("logTimedEventWithParam: " + name + ", " + paramName + "=" + paramValue);
        FlurryAgent.logEvent(name, Collections.singletonMap(paramName, paramValue), true);
    }
    
    public void logTimedEvent(String name, Map<String,String> paramValueMap)
    {
        // Flurry logs a timed event along with the same event with given parameter
        log("logTimedEventWithParams: " + name + ", " + paramValueMap);
        FlurryAgent.logEvent(name, paramValueMap, true);
    }
    
    public void endTimedEvent(String name)
    {
        log("endTimedEvent: " + name);
        // Must use the same name given to logTimedEvent, since the name is the only link to the
        // open event.
        FlurryAgent.endTimedEvent(name);
    }
    
    public void endTimedEvent(String name, Map<String,String> paramValueMap)
    {
        log("endTimedEventWithParams: " + name + ", " + paramValueMap);
        FlurryAgent.endTimedEvent(name, paramValueMap);
    }
    
    public void startSession()
    {
        // Checking the active state first makes repeated calls, such as a resume while a session
        // is already open, do nothing.
        if(!FlurryAgent.isSessionActive())
        {
            log("startSession");
            FlurryAgent.onStartSession(Utils.getQtActivity().getApplicationContext());
        }
    }
    
    public void endSession()
    {
        // Like startSession, this does nothing when no session is open.
        if(FlurryAgent.isSessionActive())
        {
            log("endSession");
            FlurryAgent.onEndSession(Utils.getQtActivity().getApplicationContext());
        }
    }
    
    public void setUserId(String id)
    {
        log("setUserId:" + id);
        FlurryAgent.setUserId(id);
    }
    
    public void setUserAge(int age)
    {
        log("setUserAge:" + age);
        FlurryAgent.setAge(age);
    }
    
    public void setUserGender(boolean maleGender)
    {
        log("setUserGender: isMale:" + maleGender);

        // Flurry gender codes: 1 = male, 0 = female
        if(maleGender)
        {
            FlurryAgent.setGender((byte)1);
        }
        else
        {
            FlurryAgent.setGender((byte)0);
        }
    }
    
    public void setEventLoggingEnabled(boolean flag)
    {
        // This turns event recording on or off, unlike setLogEnabled in the constructor, which
        // only affects Flurry's logcat output.
        FlurryAgent.setLogEvents(flag);
    }
    
    public void setAppVersion(String version)
    {
        FlurryAgent.setVersionName(version);
    }

    // Lifecycle
    @Override
    public void onPluginCreate(Bundle savedInstanceState)
    {

    }
    
    @Override
    public void onPluginResume()
    {
        // Without autostart, the host must call startSession and endSession itself.
        if(sessionAutostart)
        {
            log("Auto-resume session...");
            startSession();
        }
    }
    
    @Override
    public void onPluginPause()
    {
        if(sessionAutostart)
        {
            log("Auto-pause session...");
            // If pause has already ended the session, the later destroy call reaches endSession,
            // finds no active session and does nothing.
            endSession();
        }
    }
    
    @Override
    public void onPluginDestroy()
    {
        if(sessionAutostart)
        {
            log("Auto-destroy session...");
            endSession();
        }
    }
    
    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onSaveInstanceState(Bundle outState) {}
}
