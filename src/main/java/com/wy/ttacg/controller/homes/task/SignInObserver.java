package com.wy.ttacg.controller.homes.task;

import com.wy.ttacg.controller.homes.task.helper.TaskManager;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.support.ToastHelper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Result of the sign card's sign-in (task/sign): the gold won. It is shown as a reward toast, and
 * the task lists reload so the card shows the day signed.
 */
class SignInObserver extends BaseObserver<Integer> {
    SignInObserver(DailyTaskFragment.SignCardViewHolder holder, CompositeDisposable disposables) {
        super(disposables);
    }

    @Override
    public void onSuccess(Integer gold) {
        ToastHelper.showRewardToast("签到成功，获得奖励", "+" + gold);
        TaskManager.Companion.getInstance().notifyListeners("sign_" + gold);
    }
}
