/*
 * One share card page inside ShareUiPage. newInstance records the card type, and onInit picks the
 * background by that type, fills the avatar, id and nickname from the current user, and starts a
 * config url request. setCardVisible toggles the card view. Types 0 and 1 select the two
 * background images, and any other value leaves the background unset.
 */
package com.wy.ttacg.controller.page;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.TextStyler;
import com.android.base.helper.ToastUtil;
import com.android.base.helper.ViewInflater;
import com.android.base.net.exception.ApiException;
import com.bumptech.glide.Glide;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.api.ConfigApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.support.ImageLoader;

public class ShareCardUi extends BaseFragment {
    /**
     * Set to 0 or 1 by ShareUiPage through newInstance, and read only in onInit.
     */
    int cardType;
    private ImageView cardView;

    /**
     * On a request failure, the base error handling runs first and then a toast is shown.
     */
    private void loadShareInfo(){
        ConfigApi.getInstance().getConfigUrl().subscribe(new BaseObserver<String>(null) {
            @Override
            public void onRequestError(ApiException e) {
                super.onRequestError(e);
                ToastUtil.show("");
            }

            @Override
            public void onSuccess(String url) {
            }
        });
    }

    public static ShareCardUi newInstance(int cardType){
        ShareCardUi cardUi = new ShareCardUi();
        cardUi.cardType = cardType;
        cardUi.disableAutoAttach();
        return cardUi;
    }

    /**
     * cardView is found at the end of onInit, so this needs the card's view to have been created
     * first.
     */
    public void setCardVisible(boolean visible){
        if(visible){
            ViewInflater.show(cardView);
        }else{
            ViewInflater.hide(cardView);
        }
    }

    @SuppressLint("")
    @Override
    public void onInit() {
        setSwipeBackEnable(false);
        ImageView cardBg = findView(R.id.card_bg);
        loadShareInfo();
        ImageView backgroundView = findView(R.id.bg);
        if(cardType == 0){
            Glide.with(this).load(R.mipmap.icon_wecaht_share_card_bg).into(backgroundView);
        }else if(cardType == 1){
            Glide.with(this).load(R.mipmap.icon_moment_share_card_bg).into(backgroundView);
        }
        //用户头像
        ImageView avatarView = findView(R.id.avatar);
        ImageLoader.intoFragment(this, App.user.getPhotoUrl(), avatarView, false);
        TextView userIdText = findView(R.id.card_user_id_text);
        TextView nameText = findView(R.id.user_name_text);
        // The span from index 0 to 6 of the id text is colored black.
        userIdText.setText(TextStyler.from(App.userId()+"")
                .setColor(Color.BLACK, 0, 6)
                .build());
        nameText.setText(App.user().getNickName()+"");

        cardView = findView(R.id.card_view);
    }

    @Override
    public int layoutId() {
        return R.layout.share_card_ui;
    }
}
