/*
 * Builds the "mine" tab: initViews binds the profile header, menu rows and banner ad, afterViews
 * wires the row clicks, and initViewDatas fills in the version, share tip and user state.
 * refreshUserInfo reads the stored Person from UserStore and switches the avatar, name, membership
 * tag, ad and logged-in-only rows to match. fetchPersonInfo pulls fresh profile data from the
 * server, saves it and then calls refreshUserInfo again. loadNotices keeps the raw notice list in
 * noticeJson for the notice screen and pushes the unread count to both this tab and MainA. Results
 * from the pay, settings and notice screens come back through onActivityResult.
 */
package com.valroro.qljsq.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.account.BalanceActivity;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Notice;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.feedback.FeedBackActivity;
import com.valroro.qljsq.haoping.HaoPingActivity;
import com.valroro.qljsq.html.XieyiA;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.notice.NoticeActivity;
import com.valroro.qljsq.pay.PayActivity;
import com.valroro.qljsq.shezhi.SheZhiActivity;
import com.valroro.qljsq.zhengming.ZhengMingActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.user.UserStore;
import app.ads.BannerAdManager;
import f.m.a.wxshare.WxShareHelper;
import app.prefs.SpHelper;
import app.common.ApiClient;
import app.image.ImageLoader;
import app.dialog.SingleButtonDialog;
import app.dialog.TipDialogs;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    /** The tag this tab shows for membership states 1 to 4 (Person.state); state 0 shows none. */
    public static final String[] STATE_NAMES = {null, "普通会员", "套餐一", "套餐三", "套餐二"};

	public FrameLayout adContainer;
	public TextView badgeText;
	public TextView shareTipText;

    public CircleImageView avatarView;
    public TextView nameText;
    public TextView stateText;
	public LinearLayout historyLayout;
    public TextView cityText;
	public TextView countText;
	public View divider;

    public ConstraintLayout balanceLayout, noticeLayout, payLayout, infoLayout;
    public ConstraintLayout refreshLayout, helpLayout, serviceLayout, profileLayout;
    public ConstraintLayout rewardLayout, feedbackLayout, unusedLayout, privacyLayout;
    public ConstraintLayout policyLayout, reviewLayout, settingsLayout, logoutLayout;

    public TextView versionText;
    public TextView zhengMingText;
    public ConstraintLayout extraLayout;

    /**
     * Set in initViews, so it stays null until the first view is built and then points at the most
     * recent fragment whose views were created.
     */
    public static MineFragment instance;
    /**
     * Raw JSON array text from the last successful notice-list fetch, handed unchanged to
     * NoticeActivity; it is still null if the user opens notices before any fetch has returned.
     */
    public String noticeJson;

    public static MineFragment getInstance() {
        return instance;
    }

    /**
     * Only code 1 redraws the header from the stored Person; every other code is ignored.
     */
    public void onRefresh(int code) {
        if (code == 1)
            refreshUserInfo();
    }

    @Override
    public void initViews(View view) {
		// Assigned first so that getInstance returns this fragment as soon as its views exist.
		instance = this;

        adContainer = (FrameLayout) view.findViewById(R.id.bannerAdContainer);
        BannerAdManager ttAdManager = new BannerAdManager();
        // The banner loads for every user here; refreshUserInfo later hides adContainer for
        // membership states 1 to 4. Null is passed where ToolF passes a divider view.
        ttAdManager.loadBannerAd(getActivity(), "YOUR_MINE_AD_SLOT_ID", adContainer, null);
        badgeText = (TextView) view.findViewById(R.id.msg_num_text);
        shareTipText = (TextView) view.findViewById(R.id.share_tips_text);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar_image);
        nameText = (TextView) view.findViewById(R.id.user_name_text);
        stateText = (TextView) view.findViewById(R.id.user_tag_text);
        balanceLayout = (ConstraintLayout) view.findViewById(R.id.account_balance_layout);
        noticeLayout = (ConstraintLayout) view.findViewById(R.id.notification_layout);
        payLayout = (ConstraintLayout) view.findViewById(R.id.pay_layout);
        infoLayout = (ConstraintLayout) view.findViewById(R.id.user_tag_layout);
		refreshLayout = (ConstraintLayout) view.findViewById(R.id.refresh_person_info_layout);
        helpLayout = (ConstraintLayout) view.findViewById(R.id.help_share_layout);
        serviceLayout = (ConstraintLayout) view.findViewById(R.id.customer_service_layout);
        profileLayout = (ConstraintLayout) view.findViewById(R.id.profile_layout);
        rewardLayout = (ConstraintLayout) view.findViewById(R.id.reward_layout);
        feedbackLayout = (ConstraintLayout) view.findViewById(R.id.feedback_layout);
        unusedLayout = (ConstraintLayout) view.findViewById(R.id.unused_layout);
        privacyLayout = (ConstraintLayout) view.findViewById(R.id.privacy_layout);
        policyLayout = (ConstraintLayout) view.findViewById(R.id.policy_layout);
        reviewLayout = (ConstraintLayout) view.findViewById(R.id.review_layout);
		settingsLayout = (ConstraintLayout) view.findViewById(R.id.settings_layout);
        logoutLayout = (ConstraintLayout) view.findViewById(R.id.logout_layout);
        versionText = (TextView) view.findViewById(R.id.version_text);
        zhengMingText=view.findViewById(R.id.person_zhengming_zhengming_text );

		extraLayout = (ConstraintLayout) view.findViewById(R.id.extra_layout);
		historyLayout = (LinearLayout) view.findViewById(R.id.history_layout);
		cityText = (TextView) view.findViewById(R.id.city_text);
		countText = (TextView) view.findViewById(R.id.count_text);
		divider = (View) view.findViewById(R.id.divider);
    }

    /**
     * 如果未登录，显示“点击登录”，否则显示用户个人信息
     */
    public void refreshUserInfo() {
        Person person = UserStore.getPerson();
        MainA mainA = (MainA) MainA.getInstance();
        if (person != null) {
            // Notices load only in the logged-in branch, and loadNotices itself also returns early
            // when there is no token.
            loadNotices();

            feedbackLayout.setVisibility(View.VISIBLE);
			logoutLayout.setVisibility(View.VISIBLE);
            // A null or empty photo falls back to the bundled head image. fetchPersonInfo stores
            // "" when the server sends "null", so that case lands here.
            if (person.getPhoto() != null && !(person.getPhoto().equals("")))
                ImageLoader.loadUrl(avatarView, person.getPhoto());
            else
                ImageLoader.loadResource(avatarView, R.drawable.default_head_img);
            nameText.setText(person.getName());
            // State 0 shows the ad and hides the tag, and states 1 to 4 show STATE_NAMES[state]
            // and hide the ad; for example, state 3 sets the tag to STATE_NAMES[3] and hides the
            // ad. Any other value leaves both tag and ad as they were, and a null state hides only
            // the tag.
            if (person.getState() != null) {
                if (person.getState() == 0) {
                    stateText.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }
                else if (person.getState() == 1) {//普通会员
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(STATE_NAMES[1]);
                    adContainer.setVisibility(View.GONE);
                }
                else if (person.getState() == 2) {//套餐一
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(STATE_NAMES[2]);
                    adContainer.setVisibility(View.GONE);
                }
                else if (person.getState() == 3) {//套餐三
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(STATE_NAMES[3]);
                    adContainer.setVisibility(View.GONE);
                }
                else if (person.getState() == 4) {//套餐二
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(STATE_NAMES[4]);
                    adContainer.setVisibility(View.GONE);
                }
            }else{
            	stateText.setVisibility(View.GONE);
			}
        }
        else {
			// In the logged-out branch the account-only rows are hidden, the badge is cleared on
			// both this page and MainA, a different default drawable from the no-photo case is
			// shown, and the name reads as a login prompt.
			logoutLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.GONE);
            mainA.hideCountView();
            this.resetBadge();

            ImageLoader.loadResource(avatarView, R.drawable.default_photo);
            stateText.setVisibility(View.GONE);
            nameText.setText("点击登录");
        }
    }

    @Override
    public void afterViews() {
        // The avatar and the name both open showAccountDialog, which chooses between login and the
        // account options by whether a Person is stored.
        avatarView.setOnClickListener(v -> {
            showAccountDialog();
        });
        nameText.setOnClickListener(v -> {
            showAccountDialog();
        });

        // The balance, notice and settings rows share one guard. A stored Person with a token and
        // a live network opens the screen; no network shows a toast and stops; a missing Person or
        // token clears the stored "person_data" entry and shows the login dialog.
        balanceLayout.setOnClickListener(v -> {
            Person person = UserStore.getPerson();
            if (person != null && person.getToken() != null) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("无网络链接!");
                    return;
                }
                startActivity(new Intent(getContext(), BalanceActivity.class));
            }
            else {
                SpHelper.putString("person", "person_data", "");
                new LoginDialog((AppCompatActivity) getActivity()).showDialog();
            }
        });

        noticeLayout.setOnClickListener(v -> {
            Person person = UserStore.getPerson();
            if (person != null && person.getToken() != null) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("无网络链接!");
                    return;
                }

				Intent intent = new Intent(getContext(), NoticeActivity.class);
				// Passes the cached notice JSON. Request code 10 pairs with onActivityResult,
				// where result 20 reloads the notices so the badge count updates.
				intent.putExtra("list", noticeJson);
				startActivityForResult(intent, 10);
            }
			else {
                SpHelper.putString("person", "person_data", "");
                new LoginDialog((AppCompatActivity) getActivity()).showDialog();
            }
        });

        reviewLayout.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), HaoPingActivity.class));
        });

        settingsLayout.setOnClickListener(v -> {
            Person person = UserStore.getPerson();
            if (person != null && person.getToken() != null) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("无网络链接!");
                    return;
                }
                // Request code 100: if settings returns 101, onActivityResult logs the user out.
                startActivityForResult(new Intent(getContext(), SheZhiActivity.class), 100);
            }
			else {
                SpHelper.putString("person", "person_data", "");
                new LoginDialog((AppCompatActivity) getActivity()).showDialog();
            }
        });

        payLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PayActivity.class);
            intent.putExtra("id", 1);
            // Request code 10001 with id 1; a result of 10002 refreshes the header and shows the
            // single-button dialog.
            startActivityForResult(intent, 10001);
        });

        infoLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), InfoA.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });

		refreshLayout.setOnClickListener(v -> {
			// A manual re-fetch from the server. fetchPersonInfo does its own login and network
			// checks.
			fetchPersonInfo();
		});

        helpLayout.setOnClickListener(v -> {
            WxShareHelper.shareDownloadLink(getActivity());
        });

        serviceLayout.setOnClickListener(v -> {
            TipDialogs.showCustomerService(getActivity());
        });

        rewardLayout.setOnClickListener(v -> {
            TipDialogs.showReward(getActivity());
        });

        profileLayout.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), InfoA.class));
        });

        // Feedback checks only for a stored Person, not for a token as the other guarded rows do.
        feedbackLayout.setOnClickListener(v -> {
            Person person = UserStore.getPerson();
            if (person == null) {
                new LoginDialog((AppCompatActivity) getActivity()).showDialog();
                return;
            }

            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("无网络链接!");
                return;
            }

            startActivity(new Intent(getContext(), FeedBackActivity.class));
        });

        policyLayout.setOnClickListener(v -> {
            XieyiA.start(getContext(), "用户政策", 0);
        });

        privacyLayout.setOnClickListener(v -> {
            XieyiA.start(getContext(), "隐私协议", 1);
        });

        logoutLayout.setOnClickListener(v -> {
            // UserStore.logout runs on a worker thread; only the row hide is posted back through
            // runOnUiThread.
            new Thread(() -> {
                if (UserStore.logout()) {
                    getActivity().runOnUiThread(() -> {
						logoutLayout.setVisibility(View.GONE);
                    });
                    ToastUtils.showShort("退出登录成功");
                }
                else
                    ToastUtils.showShort("退出失败");
            }).start();
        });

		versionText.setOnLongClickListener(v -> {
			ToastUtils.showShort("VersionCode:" + AppUtils.getAppVersionCode());
			// Returning false leaves the long press unconsumed.
			return false;
		});

		zhengMingText.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MineFragment.this.getActivity(),ZhengMingActivity.class);
				startActivity(intent);
			}
		} );

		// Notices are requested again once the listeners are set; refreshUserInfo also requests
		// them when a user is logged in.
		loadNotices();
    }

    @Override
    public void initViewDatas() {
        // initViewDatas runs these steps in order: version text, then the share tip's selected
        // state before its text arrives, then the user header, then the signing check.
        versionText.setText(AppUtils.getAppVersionName());
        shareTipText.setSelected(true);
        loadShareTip();
        refreshUserInfo();
        // 签名校验不通过时关闭页面
        if (!"C5:64:BF:FF:54:3B:7B:EE:35:49:1F:76:E2:91:44:49:88:C6:23:96".equals(AppUtils.getAppSignaturesSHA1().get(0))) {
            // requireNonNull throws if the fragment is already detached; otherwise the host
            // activity is finished when the first signing-certificate SHA-1 differs from the fixed
            // fingerprint.
            Objects.requireNonNull(getActivity()).finish();
        }
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public void showAdDialog() {
		SingleButtonDialog dialog = new SingleButtonDialog(getActivity());
		dialog.show();
		// A null background removes the window's default drawable, so only the dialog's own layout
		// is drawn.
		dialog.getWindow().setBackgroundDrawable(null);
		dialog.DialogSetOnclickListener(new SingleButtonDialog.ActionListener() {
			@Override
			public void onAction() {
				dialog.dismiss();
			}
		});
	}

	public void refreshMainTab() {
        MainA main = (MainA) MainA.getInstance();
        // Repaints the tab colours for whichever tab MainA currently marks as current.
        main.updateTabColors(main.currentTab);
    }

    /**
     * 如果未登录，显示登录框，否则显示修改手机号/退出登录选项
     */
    public final void showAccountDialog() {
        if (UserStore.getPerson() == null) {//未登录
            new LoginDialog((AppCompatActivity) getActivity()).showDialog();
        }
		else {//已经登录
            String[] temp = {"修改手机号", "退出登录"};
            // `which` is the item index: 0 opens LoginA with the true flag, and 1 logs out on a
            // worker thread. Unlike the logout row, a successful logout here shows no toast.
            new AlertDialog.Builder(getActivity()).setItems(temp, (dialog, which) -> {
                switch (which) {
                    case 0:
                        LoginA.start(getActivity(), true);
                        break;
                    case 1:
                        new Thread(() -> {
                            if (UserStore.logout()) {
                                getActivity().runOnUiThread(() -> {
									logoutLayout.setVisibility(View.GONE);
                                });
                            }
                            else
                                ToastUtils.showShort("退出失败");
                        }).start();
                        break;
                    default:
                        break;
                }
            }).create().show();
        }
    }

    /**
     * 根据未读消息数量更新角标数字
     */
    public void updateBadge(int count) {
        // A nonzero count shows the number both on MainA's tab count and on this page's badge;
        // zero hides both. INVISIBLE keeps the badge's space in the layout.
        if (count != 0) {
            MainA.getInstance().showCount(count);
            badgeText.setVisibility(View.VISIBLE);
            // The count is concatenated into a string because setText(int) would treat the number
            // as a resource id.
            badgeText.setText(count + "");
        } else {
            MainA.getInstance().hideCountView();
            badgeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载消息列表
     */
    public final void loadNotices() {
        Person user = UserStore.getPerson();
        if (user == null || user.getToken() == null)
            return;

        ApiClient.fetch(getActivity(), "https://www.calc-app.example/backend/api/app/message/list",
                null, false, json -> {

                    noticeJson = json;
                    int count = 0;
                    // Each notice with state 0 counts as unread; for example, states [0, 1, 0]
                    // give a count of 2, and then updateBadge(2).
                    List<Notice> notices = JSON.parseArray(json, Notice.class);
                    for (Notice notice : notices) {
                        if (notice.getState() == 0) {
                            count++;
                        }
                    }
                    updateBadge(count);
                });
    }

    /**
     * 加载分享查看的提示信息
     */
    public final void loadShareTip() {
        // The request is prepared first and then executed; the callback writes the response string
        // into the share tip text.
        ApiClient request = new ApiClient();
        request.prepare(getContext(), "https://www.calc-app.example/backend/api/app/sys/sharetip",
                null, str -> {
					shareTipText.setText(str);
				});
        request.execute();
    }

    /**
     * 从服务器获取用户信息
     */
    public final void fetchPersonInfo() {
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("无网络");
                return;
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // The stored token goes in a header, and the post body is null.
            client.addHeader("token", person.getToken());
            client.post(getActivity(), "https://www.calc-app.example/backend/api/app/person/info",
                    null, null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // Only code 200 updates anything. Other codes, parse errors and
                                // failed requests leave the stored Person unchanged.
                                if (response.getInt("code") == 200) {
                                    JSONObject data = response.getJSONObject("data");
                                    person.setName(data.getString("name"));
                                    person.setPhone(data.getString("phone"));
                                    // The literal "null" becomes "" so refreshUserInfo shows the
                                    // default image. Any other value is a relative path appended
                                    // to the file-server base, so "/a.png" becomes that base
                                    // followed by "/a.png".
                                    person.setPhoto(data.getString("photo").equals("null") ? "" : "https://www.calc-app.example/files/backend" + data.getString("photo"));

                                    person.setState(data.getInt("state"));
                                    person.setShow(false);
									// Saved before refreshUserInfo because that method reads the
									// Person back from UserStore, not from this local.
									UserStore.savePerson(person);

									// Clears every entry in the "li" preferences file; commit
									// writes synchronously.
									getActivity().getSharedPreferences("li", 0).edit().clear().commit();

									refreshUserInfo();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
		else {
            Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps results to actions: pay (10001/10002) refreshes the header and shows the dialog,
        // settings (100/101) logs out, and notices (10/20) reload the badge.
        if (requestCode == 10001 && resultCode == 10002) {
			refreshUserInfo();
            showAdDialog();
        }
        else if (requestCode == 100 && resultCode == 101) {
            new Thread(() -> {
                if (UserStore.logout()) {
                    getActivity().runOnUiThread(() -> {
						logoutLayout.setVisibility(View.GONE);
                    });
                    ToastUtils.showShort("退出登录成功");
                }
                else
                    ToastUtils.showShort("修改成功");
            }).start();
        }
        else if (requestCode == 10 && resultCode == 20) {
            loadNotices();
        }
    }

    /**
     * 隐藏角标
     */
    public void resetBadge() {
        // Has the same visible effect as updateBadge(0) on the two badge views.
        MainA main = (MainA) MainA.getInstance();
        main.hideCountView();
        badgeText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// Every time the tab becomes visible the profile is fetched again; for a logged-out user
		// this shows the "请先登录!" toast.
		if (isVisibleToUser)
			fetchPersonInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_three;
    }

}
