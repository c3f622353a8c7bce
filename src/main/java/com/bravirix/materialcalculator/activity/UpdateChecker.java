package com.bravirix.materialcalculator.activity;

/**
 * 版本升级检查（设置界面只保留其引用）
 */
class UpdateChecker {
}
