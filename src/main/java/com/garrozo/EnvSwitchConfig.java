/*
 * Holds one shared list of environment entries, remembers which one the user picked, and tells the
 * JavaScript side of a React Native app which entry is active. setConfigs stores the list and at
 * once restores the saved choice from SharedPreferences, marks it as default and emits it as an
 * "envswitch" device event. showSwitchDialog needs initActivity to have been called first, and it
 * opens a picker only in debuggable builds or when release switching is enabled. The picker
 * reports back through onEnvSwitch, which saves the id and emits the chosen entry. Both the
 * preference store and the event emitter come from the React context held by EnvSwitchModule.
 */
package com.garrozo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.garrozo.model.EnvComponent;
import com.garrozo.view.EnvSwitchDialog;
import com.garrozo.view.EnvSwitchDialogListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.List;

public class EnvSwitchConfig implements EnvSwitchDialogListener {

    /**
     * Created on the first shareInstance call, with no locking.
     */
    private static EnvSwitchConfig config;
    /**
     * Held weakly so the singleton does not keep the Activity alive.
     */
    private WeakReference<Context> activity;
    private List<EnvComponent> configs;
    private static final String ENV_SWITCH_LOCAL_CONFIG_KEY = "env.switch.config";
    private static final String EVENT_NAME = "envswitch"; // 通信事件名
    /**
     * Consulted only when the app is not debuggable; see isDebugApk.
     */
    private Boolean canSwitchInRelease = false; //Release默认不可以切换

    public static EnvSwitchConfig shareInstance(){
        if(config == null){
            config = new EnvSwitchConfig();
        }
        return config;
    }

    private EnvSwitchConfig(){

    }

    public void setCanSwitchInRelease(Boolean can){
        this.canSwitchInRelease = can;
    }

    public void initActivity(Context context){
        this.activity = new WeakReference<>(context);
    }

    public List<EnvComponent> getConfigs() {
        return configs;
    }

    public void setConfigs(List<EnvComponent> configs) {
        this.configs = configs;
        // Because of this call, every new list has its saved selection applied and announced to JS
        // straight away.
        readLocalConfig(this.configs);
    }

    private boolean isDebugApk(Context context) {
        // A debuggable build always allows switching; otherwise the release flag decides.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) !=0;
        if(debuggable){
            return true;
        } else {
            return canSwitchInRelease;
        }
    }

    public void showSwitchDialog(){
        // initActivity has not been called, so there is no context to build the dialog on.
        if(this.activity == null){
            return;
        }
        Context context = this.activity.get();
        // Once the referenced Activity has been collected there is nothing to show the dialog on.
        if(context == null || !isDebugApk(context)){
            return;
        }

        // An unset or empty list shows nothing rather than an empty picker.
        if(this.configs!=null && this.configs.size()>0){
            EnvSwitchDialog dialog = new EnvSwitchDialog(context,this.configs,this);
            dialog.show();
        }
    }

    @Override
    public void onEnvSwitch(String envID) {
        if(envID == null){
            return;
        }
        // Written with commit, so the id is stored before the event fires; readLocalConfig reads
        // the same file and key back.
        SharedPreferences.Editor editor =
                EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE).edit();
        //保存最后记录
        editor.putString(ENV_SWITCH_LOCAL_CONFIG_KEY,envID);
        editor.commit();

        // Only the entry whose id matches becomes default. An id missing from the list clears
        // every entry and sends no event.
        EnvComponent component = null;
        for (EnvComponent item : this.configs){
            if(envID.equals(item.getId())){
                item.setDefault(true);
                component = item;
            } else {
                item.setDefault(false);
            }
        }
        if(component!=null){
           sendSwitchEvent(EnvSwitchModule.getReactContext(),component);
        }
    }

    /**
     * Emits the entry as a map to JS device-event listeners; does nothing without a React context
     * or an entry.
     */
    protected void sendSwitchEvent(ReactContext reactContext,EnvComponent component) {
        if(reactContext==null || component == null){
            return;
        }
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT_NAME, component.toWritableMap());
    }

    protected void readLocalConfig(List<EnvComponent> configs){
        SharedPreferences sharedPreferences =
                EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE);
        // Null means nothing has been saved, so the list's own default flags are kept.
        String envID = sharedPreferences.getString(ENV_SWITCH_LOCAL_CONFIG_KEY,null);
        EnvComponent defaultValue = null;
        // Example: with saved id "b" and entries a, b, c, only b ends up default. A saved id that
        // matches nothing clears all three, and the fallback below then picks a.
        for(EnvComponent item : configs){
            if(envID == null && item.getDefault()){
                item.setDefault(true);
                defaultValue = item;
            } else if(envID != null && envID.equals(item.getId())){
                item.setDefault(true);
                defaultValue = item;
            } else {
                item.setDefault(false);
            }
        }
        // 没有选中项时默认选第一个
        if(defaultValue == null && configs.size()>0){
            defaultValue = configs.get(0);
            defaultValue.setDefault(true);
        }
        // With an empty list defaultValue stays null, and sendSwitchEvent returns without
        // emitting.
        sendSwitchEvent(EnvSwitchModule.getReactContext(),defaultValue);
    }
}
