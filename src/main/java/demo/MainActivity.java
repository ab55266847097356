/*
 * Runs a game engine full-screen inside one activity, forwards lifecycle and key events to it and
 * to JSBridge, and wraps rewarded, interstitial and banner ads plus in-app billing for the game.
 * onCreate prepares the window, splash dialog and billing data source with its observers, then
 * initEngine builds the engine view, records register and login analytics, and finally initAd
 * creates the ads on top of that view. Ad and billing requests each keep one pending listener
 * field (rewardListener, billingListener); the asynchronous callbacks answer that field, and most
 * of them clear it afterwards. checkApkUpdate can run initEngine again when the update check
 * reports 1.
 */
package demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import obtavia.AdsConfig;
import obtavia.MyApplication;
import obtavia.billing.BillingConstant;
import obtavia.billing.BillingDataSource;
import obtavia.billing.BillingIDConfig;
import obtavia.billing.SingleMediatorLiveEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kggame.jjdscg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * demo 入口.游戏引擎，相关配置设置
 *
 */

@SuppressLint("Registered")
public class MainActivity extends Activity {
	/**
	 * Request code given to startActivityForResult when settingNetwork is opened from the update
	 * check.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	/**
	 * Static, so it can be reached without a reference to this activity; it is created and shown
	 * in onCreate.
	 */
	public static SplashDialog mSplashDialog;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Set only at the end of initEngine's setup; onPause, onResume and onDestroy check it so they
	 * skip the engine if no engine view exists yet.
	 */
	boolean isLoad = false;
	ATRewardVideoAd mRewardVideoAd;
	ATInterstitial mInterstitialAd;
	ATInterstitial mHalfInterstitialAd;
	ATBannerView mBannerView;
	private FrameLayout mBannerContainer;
	boolean bannerLoad;
	boolean isExit = false;
	
	/**
	 * Time in ms of the last back press that showed the exit hint; 0 means no such press yet.
	 */
	private long m_nBackPressTime;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Sent as "ad_sence" with video ad request, show and click events; it starts as an empty
	 * string.
	 */
	String adScene = "";
	private String currentOrder;
	String TAG = "topon";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏设置	
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature above has to be requested before any content view is set;
		// setContentView only runs later, in initEngine.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Static link that lets JSBridge calls reach this activity.
		JSBridge.mMainActivity = this;
		// Hides the status and navigation bars; the sticky flag makes the bars hide again after a
		// swipe reveals them.
		getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN);

		// From API 28 the content may draw into the display cutout on the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		// Built from three SKU lists: in-app, subscription and consumable. It must exist before
		// setupMediatorLiveEvent runs, because that method returns early when billingDataSource is
		// null.
		billingDataSource = BillingDataSource.getInstance(
				MyApplication.self,
				BillingIDConfig.convert(BillingConstant.knownInappSkus),
				BillingIDConfig.convert(BillingConstant.knownSubsSkus),
				BillingIDConfig.convert(BillingConstant.consumeSKUs)
		);
		setupMediatorLiveEvent();
		// 添加生命观察者
		ProcessLifecycleOwner.get().getLifecycle().addObserver(billingDataSource);
		// 初始化游戏引擎
		initEngine();
	}
	// 初始化运行时环境
	public void initEngine() {
		// 创建引擎代理接口实现
		mProxy = new RuntimeProxy(this);
		// The proxy is handed to the engine, and the localize and gameUrl options are set, before
		// game_plugin_init runs; the engine's view then becomes the whole activity content.
		mPlugin = new GameEngine(this);
		
		// 通知引擎环境初始化完成
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		// 设置是否本地化
		mPlugin.game_plugin_set_option("localize", "true");	
		//设置引擎加载地址
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
		// 初始化插件
		mPlugin.game_plugin_init(3);

		//设置内容视图
		this.setContentView(mPlugin.game_plugin_get_view());
		// From here on the lifecycle methods forward to mPlugin.
		isLoad = true;

		// The "isCreate" flag in the user_info preferences marks the first run: only then is
		// "register" tracked and createTime stored. commit writes synchronously, so the flag is on
		// disk before the method goes on.
		SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
		if (!preferences.getBoolean("isCreate", false)) {
			Log.e("User", "User Create");
			MyApplication.thinkingInstance.track("register");
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("isCreate", true);
			edit.putLong("createTime", System.currentTimeMillis());
			edit.commit();
		}else {
			Log.e("User", "User is Create");
		}
		// A "login" event and an af_login event with an empty value map are sent each time
		// initEngine runs, including a rerun from checkApkUpdate.
		JSONObject login = new JSONObject();
		try {
			login.put("channel", "");
			MyApplication.thinkingInstance.track("login", login);
			Map<String, Object> valuesApps = new HashMap<>();
			AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "af_login", valuesApps);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must come after setContentView, because initAd uses addContentView to lay the banner
		// container over the engine view.
		initAd();
	}

	/**
	 * 检查网络是否打开。
	 */
	public boolean isOpenNetwork(Context context) {
		// When the config turns the check off, the device is not queried and the network counts as
		// open.
		if (config.GetInstance().m_bCheckNetwork == false){
			return true;
		}
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means offline; otherwise the network must be both available and
		// connected.
		if(connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected();
		} 
		return false;
	}
	
	/**
	 * 打开网络设置界面
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		// The context is cast to Activity in both buttons, so callers must pass an Activity. "Yes"
		// opens the wireless settings for a result with p_nType; "No" cancels the dialog and
		// finishes that activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系");
        builder.setMessage("是否对网络进行设置?");
		// 设置积极按钮，点击后打开网络设置
        String positiveText = "是";
		builder.setPositiveButton(positiveText,
		        new android.content.DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                try {
		                    Intent intent = null;
		                    // 判断手机系统的版本  即API大于10 就是3.0或以上版本
		                    if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
		                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		                    } else {
		                        intent = new Intent();
		                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
		                        intent.setComponent(component);
		                        intent.setAction("android.intent.action.VIEW");
		                    }
		                    ((Activity)context).startActivityForResult(intent, p_nType);
		                } catch (Exception e) {
		                    // A failure to start the settings screen is only printed.
		                    e.printStackTrace();
		                }
		            }
		        });
		// 设置消极按钮
		String negativeText = "否";
		builder.setNegativeButton(negativeText,
		        new android.content.DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.cancel();
		                // finish当前应用
		                ((Activity)context).finish();
		                return;
		            }
		        });
		AlertDialog dialog = builder.create();
		// The user has to choose a button; a tap outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);   //设置触摸对话框意外的地方不取消对话框
        dialog.show();		                 
	}
	
	/**
	 * 检测apk版本更新
	 */
	public void checkApkUpdate(Context context, ValueCallback<Integer> callback) {
		// There are three outcomes. Offline shows the settings dialog and does not call the
		// callback. An IsHandleUpdateAPK of "0" calls the callback with 1 at once. Any other value
		// lets AutoUpdateAPK run and pass its result on.
		if (isOpenNetwork(context)) {
			// The default "0" means a missing key counts as not handling updates here.
			if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))){
				android.util.Log.e("0", "==============Java流程 checkApkUpdate");
				
				new AutoUpdateAPK(context, new ValueCallback<Integer>(){

					@Override
					public void onReceiveValue(Integer result) {
						android.util.Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(result);
					}					
				});
			} else {
				android.util.Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		} else {
			settingNetwork(context, AR_CHECK_UPDATE);
		}
		
	}

	/**
     * 检测apk版本更新
     */
    public void checkApkUpdate(Context context) {
	    // config.ini is loaded first because isOpenNetwork and the IsHandleUpdateAPK lookup both
	    // read config.
	    config.GetInstance().init(getClass().getResourceAsStream("/assets/config.ini"));
	    
        checkApkUpdate(context, new ValueCallback<Integer>(){

			@Override
			public void onReceiveValue(Integer result) {
				// Result 1 runs initEngine again, which recreates the engine view, analytics
				// events and ads; any other result finishes the activity. For example, with no
				// IsHandleUpdateAPK key the callback gets 1 and initEngine runs.
				if (result == 1) {
					initEngine();		
				} else {
					finish();
				}				
 			}
        });       
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go to the AutoUpdateAPK instance only when one exists; otherwise they
		// are dropped.
		if (AutoUpdateAPK.getInstance() != null) {
			AutoUpdateAPK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	protected void onPause() {
		// Logout and background are reported to JSBridge before the engine is paused.
		JSBridge.bdApp_loginOut();
		JSBridge.bdAPP_EnterBackground();
		super.onPause();
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}
	};

	/**
	 * onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	protected void onResume() {
		super.onResume();
		// Resume runs in reverse order: the engine resumes first, then the foreground is reported.
		if (isLoad)
			mPlugin.game_plugin_onResume();

		JSBridge.bdAPP_EnterForeground();
	};
	
	// 用于界面销毁时通知插件
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine is told about destruction only if initEngine had finished creating it.
		if (isLoad)
			mPlugin.game_plugin_onDestory();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown: " + keyCode);
		// The menu key reports logout and background, then returns false so default handling still
		// runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			JSBridge.bdApp_loginOut();
			JSBridge.bdAPP_EnterBackground();
			return false;
        }
        
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms stores the time and shows the hint. A press at 12000
			// (2000 ms later) exits. A press at 14000 instead (4000 ms later) shows the hint again
			// and stores 14000.
			long curTime = System.currentTimeMillis();
			// A first press, or one more than 3500 ms after the last, only shows the hint and is
			// consumed. A second press within 3500 ms exits the process.
			if (m_nBackPressTime == 0 || (m_nBackPressTime > 0 && curTime - m_nBackPressTime > 3500)) {
				m_nBackPressTime = System.currentTimeMillis();
				
				// While the activity is finishing, the press is consumed without bridge calls or
				// the hint.
				if (!isFinishing()) {
					JSBridge.bdAPP_EnterBackground();
					JSBridge.bdApp_loginOut();
					Toast.makeText(this, "再次点击后退键退出游戏", Toast.LENGTH_LONG).show();
					return true;
				} else{
					return true;
				}
			} else {
				// Reports logout, blocks the UI thread for 200 ms, then finishes and ends the
				// whole process with System.exit(0).
				JSBridge.loginOutUp();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
				System.exit(0);	
			}
		}
		
		// Keys other than menu and back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void initAd() {

		// The listener is attached before load(), so the callbacks of this first preload are
		// received.
		mRewardVideoAd = new ATRewardVideoAd(this,AdsConfig.rewardId);


		mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				//执行激励广告view的操作，比如广告可以开始展示了
				Log.d(TAG, "onRewardedVideoAdLoaded: ");
				// Only a successful load is tracked here; showing is left to showRewardVideo.
				JSONObject object = new JSONObject();
				try {
					object.put("ad_type", "video");
					MyApplication.thinkingInstance.track("ad_post_success", object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRewardedVideoAdFailed(AdError errorCode) {
				//用户执行激励广告view发生了错误，比如加载失败

				Log.e(TAG, "onRewardedVideoAdFailed:" +errorCode.getFullErrorInfo());
				// rewardListener is the last caller whose request showed an ad; a request with no ad
				// ready was already answered and cleared in showRewardVideo.
				if(rewardListener!=null){
					rewardListener.OnFail(errorCode.getFullErrorInfo());
				}
				JSONObject object = new JSONObject();
				try {
					object.put("code", errorCode.getCode());
					object.put("ad_type", "video");
					MyApplication.thinkingInstance.track("ad_post_fail", object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
				//执行激励广告view的播放开始操作

				Map<String, Object> valuesApps = new HashMap<>();
				// A play start logs one impression to each of three analytics services; the
				// "ad_show" event also carries eCPM and ad source id.
				AppsFlyerLib.getInstance().logEvent(MainActivity.this.getApplicationContext(), "af_ad_view", valuesApps);
				try {
					FlurryEvent.Params params = new FlurryEvent.Params().putString(FlurryEvent.Param.AD_TYPE, "video");
					FlurryAgent.logEvent(FlurryEvent.AD_IMPRESSION, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject object = new JSONObject();
					object.put("ad_sence", adScene);
					object.put("ad_type", "video");
					object.put("ad_ecpm", entity.getEcpm());
					object.put("ad_sourceId", entity.getAdsourceId());
					MyApplication.thinkingInstance.track("ad_show", object);
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
				//执行激励广告view的播放结束操作
			}

			@Override
			public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
				//用户执行激励广告view发生了错误，比如播放失败
				Log.e(TAG, "onRewardedVideoAdPlayFailed:" +errorCode.getFullErrorInfo());
			}

			@Override
			public void onRewardedVideoAdClosed(ATAdInfo entity) {
				//执行激励广告view的关闭操作，比如用户不会再继续看激励广告了
			}

			@Override
			public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
				//执行激励广告view的点击操作，比如用户点击广告跳转到应用商店 or H5
				try {
					FlurryEvent.Params params = new FlurryEvent.Params().putString(FlurryEvent.Param.AD_TYPE, "video");
					FlurryAgent.logEvent(FlurryEvent.AD_CLICK, params);
				} catch (Exception e) {
				}
				JSONObject object = new JSONObject();
				try {
					object.put("ad_sence", adScene);
					object.put("ad_type", "video");
					MyApplication.thinkingInstance.track("ad_click", object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReward(ATAdInfo entity) {
				// 执行激励广告view的奖励操作，比如用户需要给予激励奖励
				//广告完整播放奖励
				if(rewardListener!=null){
					// rewardListener is not cleared after OnSuccess; it stays until the next
					// showRewardVideo replaces it.
					rewardListener.OnSuccess();
				}
				try {
					FlurryEvent.Params params = new FlurryEvent.Params().putString(FlurryEvent.Param.AD_TYPE, "video");
					FlurryAgent.logEvent(FlurryEvent.AD_REWARDED, params);
				} catch (Exception e) {
				}
			}
		});
		// Preloads a video so that the first showRewardVideo can find one ready.
		mRewardVideoAd.load();

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container wraps its content and sits in the bottom-right corner over the engine
		// view.
		lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;

		mBannerContainer = new FrameLayout(this);
		addContentView(mBannerContainer, lp);

		mBannerView = new ATBannerView(this);
		mBannerView.setPlacementId(AdsConfig.bannerId);
		// Banner size is 300x75 dp converted to pixels.
		FrameLayout.LayoutParams lpBanner = new FrameLayout.LayoutParams(getPixelsFromDp(300), getPixelsFromDp(75));
		mBannerView.setLayoutParams(lpBanner);

		mBannerContainer.addView(mBannerView);
		// The banner shows only when the container is visible (showBanner / closeBanner) and the
		// banner view itself is visible, which onBannerLoaded sets.
		mBannerContainer.setVisibility(View.INVISIBLE);

		mBannerView.setBannerAdListener(new ATBannerListener() {
			@Override
			public void onBannerLoaded() {
				//广告被加载出来，可以展示出来
				mBannerView.setVisibility(View.VISIBLE);
				Log.d(TAG, "onBannerLoaded: ");
			}

			@Override
			public void onBannerFailed(AdError adError) {
				//广告加载失败，调用时机为广告请求失败或者广告渲染时失败
				Log.e(TAG, "onBannerFailed:" +adError.getFullErrorInfo());
			}

			@Override
			public void onBannerClicked(ATAdInfo entity) {
				//广告点击回调，广告跳转到了应用商店 or H5

			}

			@Override
			public void onBannerShow(ATAdInfo entity) {
				//广告进入展示状态，广告UI完整展示出来了
				Log.d(TAG, "onBannerShow: "+entity.toString());
			}

			@Override
			public void onBannerClose(ATAdInfo entity) {
				//广告关闭回调，调用时机为用户点击X号或者控制广告消失
				if(mBannerView!=null&&mBannerView.getParent()!=null){
					((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
				}
			}

			@Override
			public void onBannerAutoRefreshFail(AdError adError) {
				//广告自动刷新失败调用，失败原因在AdError中
				Log.e(TAG, "onBannerAutoRefreshFail:" +adError.getFullErrorInfo());
			}

			@Override
			public void onBannerAutoRefreshed(ATAdInfo entity) {
				//广告开始自动刷新动作
			}
		});
		// Starts the banner load right away, while the container is still hidden.
		mBannerView.loadAd();

		// Not loaded here. The first showInterAds call finds it not ready and only starts a load,
		// and a later call shows it.
		mInterstitialAd = new ATInterstitial(this,AdsConfig.interId);
		mInterstitialAd.setAdListener(new ATInterstitialListener() {
			@Override
			public void onInterstitialAdLoaded() {
				// 插屏广告加载完成
			}

			@Override
			public void onInterstitialAdLoadFail(AdError adError) {
				//加载失败回调
				Log.e(TAG, "onInterstitialAdLoadFail:" +adError.getFullErrorInfo());
			}

			@Override
			public void onInterstitialAdClicked(ATAdInfo entity) {
				//插屏广告被点击
			}

			@Override
			public void onInterstitialAdShow(ATAdInfo entity) {
				// 插屏广告展示成功
			}

			@Override
			public void onInterstitialAdClose(ATAdInfo entity) {
				// 关闭插屏广告后重新加载
				mInterstitialAd.load();
			}

			@Override
			public void onInterstitialAdVideoStart(ATAdInfo entity) {
				// 插屏广告视频素材播放开始
			}

			@Override
			public void onInterstitialAdVideoEnd(ATAdInfo entity) {
				// 插屏广告视频素材播放完成
			}

			@Override
			public void onInterstitialAdVideoError(AdError adError) {
				// 插屏广告视频播放错误回调
				Log.e(TAG, "onInterstitialAdVideoError:" +adError.getFullErrorInfo());
			}
		});

		// Same pattern as the full interstitial, using AdsConfig.halfInterId.
		mHalfInterstitialAd = new ATInterstitial(this,AdsConfig.halfInterId);
		mHalfInterstitialAd.setAdListener(new ATInterstitialListener() {
			@Override
			public void onInterstitialAdLoaded() {
				// 插屏广告加载完成
			}

			@Override
			public void onInterstitialAdLoadFail(AdError adError) {
				//加载失败回调
				Log.e(TAG, "onInterstitialAdLoadFail:" +adError.getFullErrorInfo());
			}

			@Override
			public void onInterstitialAdClicked(ATAdInfo entity) {
				//插屏广告被点击
			}

			@Override
			public void onInterstitialAdShow(ATAdInfo entity) {
				// 插屏广告展示成功
			}

			@Override
			public void onInterstitialAdClose(ATAdInfo entity) {
				// 关闭插屏广告后重新加载
				mHalfInterstitialAd.load();
			}

			@Override
			public void onInterstitialAdVideoStart(ATAdInfo entity) {
				// 插屏广告视频素材播放开始
			}

			@Override
			public void onInterstitialAdVideoEnd(ATAdInfo entity) {
				// 插屏广告视频素材播放完成
			}

			@Override
			public void onInterstitialAdVideoError(AdError adError) {
				// 插屏广告视频播放错误回调
				Log.e(TAG, "onInterstitialAdVideoError:" +adError.getFullErrorInfo());
			}
		});
	}

	private int getPixelsFromDp(int dp){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division truncates. For example, 75 dp at 420 dpi gives 31500 / 160 = 196 px,
		// and 300 dp at 480 dpi gives 900 px.
		return (dp * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * One slot for the caller of the latest showRewardVideo; the reward ad callbacks answer
	 * whoever is stored here.
	 */
	public AdResultListener rewardListener;

	/**
	 * Result of a rewarded-video request: OnSuccess when the reward is earned, OnFail with a
	 * message otherwise.
	 */
	public interface AdResultListener {
		void OnSuccess();

		void OnFail(String msg);
	}

	//奖励广告
	public void showRewardVideo(AdResultListener listener){
		// The request is tracked before the ready check, so it is counted whether or not an ad is
		// shown.
		JSONObject object = new JSONObject();
		try {
			object.put("ad_sence", adScene);
			object.put("ad_type", "video");
			MyApplication.thinkingInstance.track("ad_rqeuest", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		rewardListener = listener;
		// When no ad is ready, a load is started and the caller gets OnFail("close") right away.
		// The listener is then cleared, so a later load failure doesn't answer it again.
		if (mRewardVideoAd.isAdReady()) {
			// When an ad is shown, the outcome arrives later through onReward or
			// onRewardedVideoAdFailed.
			mRewardVideoAd.show(this);
		} else {
			mRewardVideoAd.load();
			Toast.makeText(this,"video loading...",Toast.LENGTH_LONG).show();
			if(rewardListener!=null){
				rewardListener.OnFail("close");
				rewardListener = null;
			}

		}
	}

	//插屏广告
	public void showInterAds(){
		Log.d("ADS", "showInterAds: ");
		// When no ad is ready, this call shows nothing and only starts a load.
		if(mInterstitialAd.isAdReady()){
			mInterstitialAd.show(this);
		}else{
			mInterstitialAd.load();
		}
	}
	//关闭banner广告
	public void closeBanner(){
		// Hides only the container; the banner view and its loading are left untouched.
		if(mBannerContainer.getVisibility()!=View.INVISIBLE){
			mBannerContainer.setVisibility(View.INVISIBLE);
		}
	}

	//半插屏广告
	public void showHalfInterAds(){
		Log.d("ADS", "showHalfInterAds: ");
		// Same ready-or-load pattern as showInterAds, using the half interstitial.
		if(mHalfInterstitialAd.isAdReady()){
			mHalfInterstitialAd.show(this);
		}else{
			mHalfInterstitialAd.load();
		}
	}


	public void showBanner(String width, String height){
		// height works as a scene key: only "battleScene" makes the container visible, and other
		// values leave it as it is.
		if(height.equals("battleScene")){
			mBannerContainer.setVisibility(View.VISIBLE);
		}
	}

	private SingleMediatorLiveEvent<Integer> allMessages = new SingleMediatorLiveEvent<>();
	public BillingDataSource billingDataSource;
	/**
	 * Pending purchase caller set by launchBilling; a new launch replaces any earlier one.
	 */
	public BillingResultListener billingListener;
	/**
	 * observeForever needs no lifecycle owner, so all three observers stay active until they are
	 * removed.
	 */
	private void setupMediatorLiveEvent() {
		if (billingDataSource == null){
			return;
		}
		billingDataSource.observeNewPurchases().observeForever(new Observer<Purchase>() {
			@Override
			public void onChanged(Purchase newPurchaseEvent) {
				// Each SKU either answers the pending listener, which is then cleared, or goes to
				// JSBridge.bd_google_payNew. Example: a purchase with two SKUs after launchBilling
				// sends the first to OnSuccess and the second to JSBridge.
				for (String sku : newPurchaseEvent.getSkus()) {
					if(billingListener!=null){
						billingListener.OnSuccess(sku);
						billingListener = null;
					}else{
						JSBridge.bd_google_payNew(sku);
					}
					// Order ids without the "GPA." prefix skip revenue reporting for this SKU;
					// later SKUs in the same purchase are still delivered.
					if(!newPurchaseEvent.getOrderId().startsWith("GPA.")){
						continue;
					}
					SkuDetails skuDetail = billingDataSource.getSkuDetail(sku);
					Map<String, Object> valuesApps = new HashMap<>();
					// Prices are in micros, so 4990000 becomes 4.99.
					double price = skuDetail.getPriceAmountMicros() / 1000000.0;
					valuesApps.put("af_content_id", skuDetail.getSku());
					valuesApps.put("af_content_type", skuDetail.getType());
					valuesApps.put("af_currency", skuDetail.getPriceCurrencyCode());
					valuesApps.put("af_revenue", price);
					AppsFlyerLib.getInstance().logEvent(MyApplication.self, "af_purchase", valuesApps);

					JSONObject params = new JSONObject();
					try {
						params.put("amount", price);
						params.put("amountStr", skuDetail.getPrice());
						params.put("currency", skuDetail.getPriceCurrencyCode());
						params.put("goods_id", skuDetail.getSku());
						params.put("orderid", newPurchaseEvent.getOrderId());
						MyApplication.thinkingInstance.track("recharge", params);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try{
						Map<String, String> paramsFn = new HashMap<>();
						// Logs the payment with the purchase quantity and an empty parameter map.
						FlurryAgent.logPayment(skuDetail.getTitle(),
								skuDetail.getSku(),
								newPurchaseEvent.getQuantity(),
								price,
								skuDetail.getPriceCurrencyCode(),
								newPurchaseEvent.getOrderId(),
								paramsFn);
					}catch (Exception e){
						e.printStackTrace();
					}


				}
			}
		});

		billingDataSource.observeFailedPurchases().observeForever(new Observer<List<String>>() {
			@Override
			public void onChanged(List<String> failedSkus) {
				// The listener is cleared inside the loop, so only the first failed SKU in the
				// list reaches OnFail(2, ...).
				for (String sku : failedSkus) {
					if(billingListener!=null){
						billingListener.OnFail(2,"消耗失败");
					}
					billingListener = null;
				}
			}
		});

		billingDataSource.observeBillingResultCode().observeForever(new Observer<Integer>() {
			@Override
			public void onChanged(Integer responseCode) {

				// OK maps to 0 and sends no callback, because success arrives through the purchase
				// observer. USER_CANCELED maps to -1, ITEM_ALREADY_OWNED to 1, and any other code
				// to -2. For example, SERVICE_UNAVAILABLE gives -2.
				int result = 0;
				switch (responseCode){
					case BillingClient.BillingResponseCode.OK:
						result = 0;
						break;
					case BillingClient.BillingResponseCode.USER_CANCELED:
						result = -1;
						break;
					case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
						result = 1;
						break;
					default:
						result = -2;
						break;
				}
				if(result!=0){
					if(billingListener!=null){
						billingListener.OnFail(result,"");
						billingListener = null;
					}
				}
			}
		});
	}

	public void launchBilling(BillingResultListener billingListener, String sku, String... upgradeSkus){
		// Without a data source the caller fails at once with -1 and no flow starts.
		if(billingDataSource==null){
			billingListener.OnFail(-1,"没有初始化");
			return;
		}
		this.billingListener = billingListener;
		// upgradeSkus may be empty; it is passed through to the billing flow unchanged.
		billingDataSource.launchBillingFlow(this,sku,upgradeSkus);
	}

	public void consumeInappPurchase(String sku) {
		if(billingDataSource==null){
			return;
		}
		// Does nothing when billing was never set up.
		billingDataSource.consumeInappPurchase(sku);
	}

	/**
	 * Dialog fragment that shows the public-key error title and message from resources; its OK
	 * button only dismisses it.
	 */
	public static class PublicKeyNotSetDialog extends DialogFragment {
		static final String DIALOG_TAG = "PublicKeyNotSetDialog";
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new androidx.appcompat.app.AlertDialog.Builder(requireContext())
					.setTitle(R.string.alert_error_title_encoded_public_key_not_set)
					.setMessage(R.string.alert_error_message_encoded_public_key_not_set)
					.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
					})
					.create();
		}
	}

	/**
	 * OnFail codes in this file are -1 for a missing data source or a user cancel, 1 for an item
	 * already owned, 2 for a failed purchase, and -2 for any other response.
	 */
	public interface BillingResultListener {
		void OnSuccess(String sku);
		void OnFail(int code, String msg);
	}

}
