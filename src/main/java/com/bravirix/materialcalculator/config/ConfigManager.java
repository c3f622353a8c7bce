/*
 * Lazily created singleton for the whole process. getInstance is synchronized, so concurrent first
 * calls still create only one instance.
 */
package com.bravirix.materialcalculator.config;

/**
 * 应用配置
 */
public class ConfigManager {
    private static ConfigManager instance = null;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }
}
