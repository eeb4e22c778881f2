/*
 * Captures a one-time snapshot of device hardware, memory, storage and locale data and turns it
 * into a flat JSON object. Most values come from a DeviceDataProvider, and a few are read from
 * android.os.Build. Every field is final and set in the constructor, so toJson reports the same
 * values on each call. Only the device name is written unconditionally; every other key appears
 * only when its field is non-null.
 */
package io.privonor.core.net;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements JsonConvertible {
    /**
     * Comes from Build.MODEL rather than the provider. It is written as "name", the one key toJson
     * writes without a null check.
     */
    @NonNull
    public final String deviceModel;
    /**
     * Comes from Build.BRAND. It is written as "family" and also copied into manufacturer.
     */
    @Nullable
    public final String brand;
    /**
     * Set to the same value as deviceModel, so "model" repeats "name" in the JSON.
     */
    @Nullable
    public final String model;
    @Nullable
    public final String modelId;
    /**
     * Set to the same value as brand, so "manufacturer" repeats "family" when present.
     */
    @Nullable
    public final String manufacturer;
    @Nullable
    public final String screenResolution;
    @Nullable
    public final Integer screenHeightPixels;
    @Nullable
    public final Integer screenWidthPixels;
    /**
     * The constructor hard-codes this to true, so "online" always appears as true.
     */
    @Nullable
    public final Boolean online;
    @Nullable
    public final Boolean charging;
    @Nullable
    public final Boolean simulator;
    @Nullable
    public final Long memorySize;
    @Nullable
    public final Long freeMemory;
    @Nullable
    public final Long usableMemory;
    @Nullable
    public final Long storageSize;
    @Nullable
    public final Long freeStorage;
    @Nullable
    public final Long externalStorageSize;
    @Nullable
    public final Long externalFreeStorage;
    @Nullable
    public final String bootTime;
    @Nullable
    public final String timezone;
    @Nullable
    public final String language;
    @Nullable
    public final Integer processorCount;
    @Nullable
    public final String deviceType;
    /**
     * Read from Build.CPU_ABI, the device's primary ABI string.
     */
    @Nullable
    public final String arch;
    @Nullable
    public final Double batteryLevel;

    /**
     * Reads every value exactly once. Later changes on the device, such as battery level or free
     * memory, show up only in a newly built DeviceInfo.
     */
    public DeviceInfo(@NonNull DeviceDataProvider context) {
        context.getDeviceName();
        this.deviceModel = Build.MODEL;
        context.getFamily();
        this.brand = Build.BRAND;
        context.getModel();
        // Reads deviceModel, so this line must stay after that final field is assigned or the
        // class will not compile.
        this.model = this.deviceModel;
        this.modelId = context.getModelId();
        context.getArch();
        this.arch = Build.CPU_ABI;
        this.batteryLevel = context.getBatteryLevel();
        context.getManufacturer();
        // Reads brand, so it must stay after brand is assigned.
        this.manufacturer = this.brand;
        this.screenResolution = context.getScreenResolution();
        this.screenHeightPixels = context.getScreenHeightPixels();
        this.screenWidthPixels = context.getScreenWidthPixels();
        this.online = true;
        this.charging = context.isCharging();
        this.simulator = context.isSimulator();
        this.memorySize = context.getMemorySize();
        this.freeMemory = context.getFreeMemory();
        this.usableMemory = context.getUsableMemory();
        this.storageSize = context.getStorageSize();
        this.freeStorage = context.getFreeStorage();
        this.externalStorageSize = context.getExternalStorageSize();
        this.externalFreeStorage = context.getExternalFreeStorage();
        this.bootTime = context.getBootTime();
        this.timezone = context.getTimezone();
        this.language = context.getLanguage();
        this.processorCount = context.getProcessorCount();
        this.deviceType = context.getDeviceType();
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        // Starts with "name" unconditionally, since deviceModel is declared non-null.
        JSONObject data = new JSONObject()
                .put("name", this.deviceModel);
        // Each remaining key is added only when its field is non-null. A provider that returns
        // null for a value therefore drops that key instead of writing a JSON null.
        if (this.brand != null) {
            data.put("family", this.brand);
        }
        if (this.model != null) {
            data.put("model", this.model);
        }
        if (this.modelId != null) {
            data.put("model_id", this.modelId);
        }
        if (this.arch != null) {
            data.put("arch", this.arch);
        }
        if (this.batteryLevel != null) {
            data.put("battery_level", this.batteryLevel);
        }
        if (this.manufacturer != null) {
            data.put("manufacturer", this.manufacturer);
        }
        if (this.screenResolution != null) {
            data.put("screen_resolution", this.screenResolution);
        }
        if (this.screenHeightPixels != null) {
            data.put("screen_height_pixels", this.screenHeightPixels);
        }
        if (this.screenWidthPixels != null) {
            data.put("screen_width_pixels", this.screenWidthPixels);
        }
        if (this.online != null) {
            data.put("online", this.online);
        }
        if (this.charging != null) {
            data.put("charging", this.charging);
        }
        if (this.simulator != null) {
            data.put("simulator", this.simulator);
        }
        if (this.memorySize != null) {
            data.put("memory_size", this.memorySize);
        }
        if (this.freeMemory != null) {
            data.put("free_memory", this.freeMemory);
        }
        if (this.usableMemory != null) {
            data.put("usable_memory", this.usableMemory);
        }
        if (this.storageSize != null) {
            data.put("storage_size", this.storageSize);
        }
        if (this.freeStorage != null) {
            data.put("free_storage", this.freeStorage);
        }
        if (this.externalStorageSize != null) {
            data.put("external_storage_size", this.externalStorageSize);
        }
        if (this.externalFreeStorage != null) {
            data.put("external_free_storage", this.externalFreeStorage);
        }
        if (this.bootTime != null) {
            data.put("boot_time", this.bootTime);
        }
        if (this.timezone != null) {
            data.put("timezone", this.timezone);
        }
        if (this.language != null) {
            data.put("language", this.language);
        }
        if (this.processorCount != null) {
            data.put("processor_count", this.processorCount);
        }
        if (this.deviceType != null) {
            data.put("device_type", this.deviceType);
        }
        return data;
    }

}
