/*
 * Invite-friends screen. onInit wires the back, copy-id, team, subordinate-team and share buttons,
 * and shows the current user id and the configured description. loadInvitePage then fetches the
 * invite summary, fills the two member counts and decides what the master button does. The master
 * button has three states, driven by the response and by VmConf: it opens a retry overlay that
 * reloads the summary, opens MasterOverlay with the fetched master, or is hidden. The master field
 * is shared between the load callback and the click handler, so a click shows the master from the
 * latest non-null response.
 */
package com.wy.ttacg.controller.page;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.android.base.controller.FragmentActions;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.ToastUtil;
import com.android.base.view.ColorfulButton;
import com.android.base.view.Overlay;
import com.bumptech.glide.Glide;
import com.wy.ttacg.R;
import com.wy.ttacg.application.App;
import com.wy.ttacg.controller.other.Team;
import com.wy.ttacg.api.InviteApi;
import com.wy.ttacg.network.BaseObserver;
import com.wy.ttacg.remote.model.VmConf;
import com.wy.ttacg.remote.model.VmInvitePage;
import com.wy.ttacg.support.Analytics;
import com.wy.ttacg.views.overlay.common.NetworkRetryOverlay;

public class InviteFriendsPage extends BaseFragment  {

    ImageButton backButton;
    TextView masterButton;
    private TextView teamButton;
    private ColorfulButton shareButton;
    TextView userIdText;
    private ColorfulButton copyIdButton;
    private TextView prenticeCountText;

    private TextView discipleTeamButton;

    private TextView discipleCountText;



    /**
     * Set from each non-null invite response. Null means the user has no master, and the config
     * flag then chooses between the retry state and the hidden state.
     */
    VmInvitePage.Master master;

    @Override
    public int layoutId() {
        return R.layout.invite_friends_page;
    }

    /**
     * Returns this so callers can keep using the fragment after registering the listener.
     */
    @Override
    public FragmentActions setResultListener(FragmentActions.ResultListener listener) {
        super.setResultListener(listener);
        return this;
    }

    @SuppressLint("")
    @Override
    public void onInit() {
        Analytics.trackPageView("");
        backButton = findView(R.id.back_button);
        backButton.setOnClickListener(view -> popFragment());

        TextView headerText = findView(R.id.header_text);

        masterButton = findView(R.id.master_button);
        userIdText = findView(R.id.user_id_text);
        copyIdButton = findView(R.id.copy_id_button);

        // Concatenation turns the user id into a string for setText.
        userIdText.setText(App.userId()+"");

        copyIdButton.setOnClickListener(view -> {
            ClipboardHelper.copy(App.userId());
            ToastUtil.show("");
        });

        //徒弟
        prenticeCountText = findView(R.id.prentice_count_text);
        teamButton = findView(R.id.team_button);
        teamButton.setOnClickListener(view -> {
            Analytics.trackClick("", "");
            // Team opens at its default tab here, while the subordinate-team button below opens it
            // at index 1.
            addFragment(Team.newInstance());
        });

        //subordinateTeamTab
        discipleTeamButton = findView(R.id.subordinate_team_tab);
        discipleCountText = findView(R.id.subordinate_team_count_text);

        discipleTeamButton.setOnClickListener(view -> {
            Analytics.trackClick("", "");
            addFragment(Team.newInstanceAt(1));
        });
        shareButton = findView(R.id.share_button);
        shareButton.setOnClickListener(view -> {
            Analytics.trackClick("", "");
            //打开分享页面
            addFragment(ShareUiPage.newInstance());
        });

        TextView invitePageDesc = findView(R.id.invite_page_desc);
        // A null description would show as the text null here rather than reaching setText as
        // null.
        invitePageDesc.setText(VmConf.load().invitePageDescription+ "");
        // Loading starts only after every view is found, because the callback writes to the count
        // texts and to masterButton.
        loadInvitePage();
    }

    private void loadInvitePage() {
        InviteApi.getInstance().getInvitePage().subscribe(new BaseObserver<VmInvitePage>(disposables) {
            @SuppressLint("")
            @Override
            public void onSuccess(VmInvitePage t) {
                // A null body leaves the counts and the master button as they were.
                if(t == null){
                    return;
                }
                prenticeCountText.setText(String.valueOf(t.validPrenticeNum));
                discipleCountText.setText(String.valueOf(t.validDiscipleNum));
                master = t.myMaster;
                // With no master and the config flag set, the button opens a retry overlay whose
                // callback calls loadInvitePage again. The fresh response then rebinds this
                // button.
                if(master == null && VmConf.load().isShow){
                    masterButton.setVisibility(View.VISIBLE);
                    masterButton.setText("");
                    masterButton.setOnClickListener(view -> {
                        Analytics.trackClick("", "");
                        NetworkRetryOverlay.show(InviteFriendsPage.this, () ->
                                loadInvitePage());
                    });
                }else if(master != null){
                    masterButton.setVisibility(View.VISIBLE);
                    masterButton.setText("");
                    masterButton.setOnClickListener(view -> {
                        Analytics.trackClick("", "");
                        MasterOverlay.show(InviteFriendsPage.this, master);
                    });
                }else{
                    // With no master and the flag off, the button is hidden.
                    masterButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a dismissable overlay from the master dialog layout. Once its content view exists, it
     * fills in the master's name, grade and avatar, and the close button dismisses it.
     */
    static class MasterOverlay {

        public static void show(BaseFragment fragment, VmInvitePage.Master master){
            Overlay overlay = Overlay.newInstance(R.layout.master_dialog)
                    .setDismissable(true);
            overlay.setContentListener((dialog, contentView) -> {
                TextView masterNameText = contentView.findViewById(R.id.master_name);
                TextView masterLevelText = contentView.findViewById(R.id.master_level);
                ImageView imageView = contentView.findViewById(R.id.master_avatar);
                ColorfulButton closeButton = contentView.findViewById(R.id.close);
                closeButton.setOnClickListener(view -> dialog.dismiss());
                masterNameText.setText(master.masterName);
                masterLevelText.setText(master.currentGrade+"");
                // Glide is bound to the host activity, which is the same activity the overlay is
                // shown on.
                Glide.with(fragment.getHostActivity()).load(master.masterImg).into(imageView);
            });
            overlay.show(fragment.getHostActivity());
        }
    }

    public static InviteFriendsPage newInstance(){
        return new InviteFriendsPage();
    }

}
