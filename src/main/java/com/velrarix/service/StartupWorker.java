/*
 * Background worker that runs login-related startup checks. enqueueStartup queues a one-time
 * request with a task name chosen by the caller, and doWork routes "startup" to runStartupTasks
 * and "relogin" to runReloginTasks. The startup path simply runs the relogin check, which reads
 * UserSession and only logs whether the login data is complete.
 */
package com.velrarix.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.logger.Logger;

import user.UserSession;

public class StartupWorker extends Worker {

    public StartupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 分发启动初始化任务
     */
    public static void enqueueStartup(Context context, String taskName) {
        // Only "startup" and "relogin" do any work. Any other name is logged and still ends as
        // success, while a null name ends as failure.
        Data inputData = new Data.Builder()
                .putString("taskName", taskName)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StartupWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String taskName = getInputData().getString("taskName");
            Logger.d("StartupWorker 开始执行任务: %s", taskName);

            if (taskName == null) {
                Logger.e("StartupWorker 任务名称为空");
                return Result.failure();
            }

            switch (taskName) {
                case "startup":
                    runStartupTasks();
                    break;
                case "relogin":
                    runReloginTasks();
                    break;
                default:
                    Logger.w("未知任务类型: %s", taskName);
                    break;
            }

            return Result.success();
        } catch (Exception e) {
            Logger.e("StartupWorker 执行失败", e);
            return Result.failure();
        }
    }

    /**
     * 执行启动初始化任务
     */
    public final void runStartupTasks() {
        Logger.d("执行启动初始化任务");

        // 执行登录态检查
        runReloginTasks();
    }

    /**
     * 执行重新登录相关任务
     */
    public final void runReloginTasks() {
        Logger.d("执行重新登录任务");

        // 检查登录信息是否完整
        UserSession userSession = UserSession.getInstance();
        // Login data counts as complete only when isLogin is true and both loginId and password
        // are non-empty. Both branches only log and change no state.
        if (userSession.isLogin() && !TextUtils.isEmpty(userSession.getLoginId()) && !TextUtils.isEmpty(userSession.getPassword())) {
            Logger.d("用户已登录，执行登录相关操作");
        } else {
            Logger.d("用户未登录或登录信息不完整，跳过登录");
        }
    }
}
