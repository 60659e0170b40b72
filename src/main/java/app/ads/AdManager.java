/*
 * Loads a list of interstitial units configured as "unitId|priceFactor" strings and, when the
 * owner finishes an action, shows the first loaded one or tells the listener there is nothing to
 * show. loadAds marks every slot requested and starts the loads, and each ad callback marks its
 * slot finished and calls onAdLoadFinished. completeAction runs finishAction either at once or
 * after a delay, and finishAction either shows now or sets waitingForAd so that the last load to
 * finish does the showing. The listener's onComplete fires when the shown ad closes, or at once
 * when none could be shown.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;

import java.util.Calendar;
import java.util.HashMap;

import org.prilania.tracking.AdParams;
import org.prilania.tracking.AnalyticsReporter;
import org.prilania.tracking.InstallTracker;

/**
 * Загрузчик рекламы, реализующий несколько рекламных юнитов в одном объекте
 */
public class AdManager {
    private Context context;
    private CompletionListener listener;
    private AdSlot[] slots;
    private String tag;
    /**
     * Time in ms of the last show; 0 means nothing has been shown yet, which turns off the
     * 40-second reload throttle in loadAds.
     */
    private long lastShownTime = 0;

    /**
     * Set by finishAction while loads are still pending, so onAdLoadFinished knows the owner is
     * waiting to show; cleared on a show attempt or when an ad closes.
     */
    private boolean waitingForAd = false;

    public interface CompletionListener {
        public void onComplete();
    }

    /**
     * Static, so it covers every instance; while true, only slots marked requested by the latest
     * loadAds may be shown, and loads are skipped shortly after a show.
     */
    private static boolean useThrottle = true;

    public AdManager(Context context, String tag, CompletionListener listener, boolean load) {
        this.context = context;
        this.tag = tag;
        this.listener = listener;

        final AdParams adParams = InstallTracker.getAdParams(context);
        final String currency = adParams.getCurrency();
        final String country = adParams.getCountry();
        final String source = adParams.getSource();
        final String param1 = adParams.getParam1();
        final String param2 = adParams.getParam2();

        logDebug("Common ad settings: "
                + currency + ", "
                + country + ", "
                + source + " / "
                + param1 + " / "
                + param2);

        // Array order is the show priority that showNextAd follows.
        final String[] units = adParams.getInterstitials(context);

        slots = new AdSlot[units.length];

        for (int i = 0; i < units.length; i++) {
            final AdSlot slot = new AdSlot(context);

            final InterstitialAd ad = slot.ad;

            // Splits on a literal pipe, so "unitA|2.5" gives the unit id unitA and price factor
            // 2.5; with no pipe the factor stays 0.0.
            String[] fmt = units[i].split("\\|");

            logMessage("init " + units[i] + ": " + fmt[0]);
            ad.setAdUnitId(fmt[0]);

            if (fmt.length > 1) {
                try {
                    slot.priceFactor = Double.parseDouble(fmt[1]);
                    logDebug(fmt[0]);
                } catch (NumberFormatException nfe) {
                    logMessage("Error parsing pf " + fmt[1] + " for " + fmt[0]);
                }
            } else {
                logMessage("No pf for " + fmt[0]);
            }

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing ends the action, so the owner is notified here rather than at the
                    // moment the ad was shown.
                    waitingForAd = false;
                    notifyListener();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // loaded means the load attempt has ended, so a failure counts too; without
                    // this, allLoaded would never become true and a waiting action would never
                    // finish.
                    slot.loaded = true;
                    AnalyticsReporter.reportEventWithParams(context, "AdLoadFailed", new HashMap<String, Object>() {{
                        put("ad_unit", ad.getAdUnitId());
                        put("error_code", errorCode);
                    }});
                    onAdLoadFinished(ad.getAdUnitId(), false, errorCode);
                }

                @Override
                public void onAdImpression() {
                    logMessage("Ad impression");
                    AnalyticsReporter.reportSingleParamEvent(context, "AdImpression", "ad_unit", ad.getAdUnitId());
                }

                @Override
                public void onAdLeftApplication() {
                    logMessage("Left app");
                    AnalyticsReporter.reportSingleParamEvent(context, "AdClick", "ad_unit", ad.getAdUnitId());
                }

                @Override
                public void onAdLoaded() {
                    slot.loaded = true;
                    AnalyticsReporter.reportSingleParamEvent(context, "AdLoaded", "ad_unit", ad.getAdUnitId());

                    onAdLoadFinished(ad.getAdUnitId(), true, 0);
                }

                @Override
                public void onAdOpened() {
                    // priceFactor is treated as a rate per thousand impressions, so one open costs
                    // a thousandth of it: 2.5 gives 0.0025.
                    final double cost = slot.priceFactor / 1000;
                    final boolean mpi = adParams.hasMultiPartInterstitials(context);

                    logDebug("Ad opened " + ad.getAdUnitId() + " from " + country + " [" + source + ", " + param1 + ", " + param2 + "]");
                    AnalyticsReporter.reportSingleParamEvent(context, "AdOpened", "ad_unit", ad.getAdUnitId());

                    // Публикуем данные об открытии
                    if (mpi) {
                        // Only when multi-part interstitials are enabled is the open sent as a
                        // valued event and as a purchase; the country goes under two keys.
                        AnalyticsReporter.reportEventWithValue(context, "AdOpened_" + currency, new HashMap<String, Object>() {{
                            put("ad_unit", ad.getAdUnitId());
                            put("country_iso", country);
                            put("source", source);
                            put("param1", param1);
                            put("param2", param2);
                            put("RPM", slot.priceFactor);
                            put("cost", cost);
                            put("country", country);
                        }}, cost);

                        // Отрапортовать о покупке
                        AnalyticsReporter.reportPurchase(context, ad.getAdUnitId(), slot.priceFactor, cost, currency, country, source, param1, param2);
                    }
                }

                @Override
                public void onAdClicked() {
                    logMessage("Ad clicked");
                    AnalyticsReporter.reportSingleParamEvent(context, "AdInteraction", "ad_unit", ad.getAdUnitId());
                }
            });

            slots[i] = slot;
        }

        // When false, every slot keeps loaded=false until loadAds runs, so a completeAction before
        // then only sets waitingForAd.
        if (load) {
            loadAds();
        }
    }

    /**
     * Static and shared with BannerAd; each call reads the consent status again and builds a new
     * request that carries it as the npa extra.
     */
    public static AdRequest buildAdRequest(Context context) {
        final Bundle extras = new Bundle();
        String npaFlag = ConsentHelper.getNpaFlag();
        extras.putString("npa", npaFlag);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        // Requests from the devices named in these string resources receive test ads.
        builder.addTestDevice(context.getString(R.string.admob_test_device1));
        builder.addTestDevice(context.getString(R.string.admob_test_device2));
        builder.addTestDevice(context.getString(R.string.admob_test_device3));

        return builder.build();
    }

    //region Inner classes
    private class AdSlot {
        public InterstitialAd ad;
        public boolean loaded = false;
        public boolean requested = false;    // Этот слот был задействован в текущей загрузке
        /**
         * Parsed from the unit string; it stays 0.0 when absent or unparsable, which gives a zero
         * cost.
         */
        public double priceFactor = 0.0;

        public AdSlot(Context context) {
            ad = new InterstitialAd(context);
        }
    }
    //endregion

    //region Private methods
    private void logDebug(String message) {
        Log.d(tag, message);
    }

    private void logMessage(String message) {
        // Подробный лог отключён
    }

    /**
     * Runs after every load callback; only when an action is waiting and this was the last pending
     * slot does it show the next ad or, failing that, notify the listener.
     */
    private void onAdLoadFinished(String unitId, boolean success, int errorCode) {
        if (waitingForAd) {
            logMessage("onAdLoaded(" + success + ") [" + errorCode + "] " + unitId + ", is waiting for ad");
            if (allLoaded()) {
                // Cleared before showing so that later callbacks cannot show a second ad.
                waitingForAd = false;
                if (!showNextAd()) {
                    logMessage("No ads to show, completing action");
                    notifyListener();
                }
            }
        } else {
            logMessage("onAdLoaded(" + success + ") [" + errorCode + "] " + unitId + ", not waiting");
        }
    }

    private void setAllRequested(boolean req) {
        for (AdSlot slot : slots) {
            slot.requested = req;
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * True for an empty slot array, so with no units an action completes at once.
     */
    private boolean allLoaded() {
        for (AdSlot slot : slots) {
            if (!slot.loaded) {
                return false;
            }
        }

        return true;
    }
    //endregion

    // Завершение действия: показать рекламу, если загрузка закончена, иначе ждать её
    private void finishAction() {
        if (allLoaded()) {
            logMessage("Action completed, ads load finished");

            if (!showNextAd()) {
                logMessage("Action completed, skip waiting ad");
                notifyListener();
            }

        } else {
            logMessage("Action completed, waiting for ad");
            // The final load callback then shows the ad or completes, through onAdLoadFinished.
            waitingForAd = true;
        }
    }

    /**
     * Показать первую рекламу, которая готова к показу согласно приоритетам
     */
    private boolean showNextAd() {
        // Counts from 1 and is used only for logging.
        int slotIndex = 1;
        for (AdSlot slot : slots) {
            // With the throttle on, a slot not requested since the last show is skipped even if it
            // holds an ad.
            if (!useThrottle || slot.requested) {
                if (slot.ad.isLoaded()) {
                    logMessage("Show ad #" + slotIndex + ": " + slot.ad.getAdUnitId());

                    slot.ad.show();
                    lastShownTime = Calendar.getInstance().getTimeInMillis();
                    // Clears every slot so the same load cycle cannot show a second ad; the next
                    // show needs another loadAds.
                    setAllRequested(false);
                    return true;
                }
            }

            slotIndex++;
        }

        return false;
    }

    /**
     * Загрузить рекламу
     */
    public void loadAds() {
        // Example: after a show at time t, a call at t+30000 returns early, while at t+40001 the
        // loads go ahead.
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Не загружаем снова в течение 40 секунд после показа
        if (useThrottle && lastShownTime > 0 && curTime <= lastShownTime + 40000L) {
            logMessage("Skip ad loading - prev ad was shown "
                    + (curTime - lastShownTime) + "ms ago");
            return;
        }

        logMessage("Ad loading");

        for (AdSlot slot : slots) {
            slot.requested = true;
            // An ad loaded earlier but not yet shown is kept and counted as finished, with no new
            // request.
            if (slot.ad.isLoaded()) {
                slot.loaded = true;
                continue;
            }

            slot.loaded = false;
            AdRequest adRequest = buildAdRequest(context);
            slot.ad.loadAd(adRequest);
        }

        AnalyticsReporter.reportEvent(context, "AdLoading2");
    }

    public void completeAction(int timeout) {
        if (timeout > 0) {
            logMessage("Action completed, waiting");

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, usually the main thread; timeout is in milliseconds.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAction();
                }
            }, timeout);
        } else {
            logMessage("Action completed, show immediate");
            finishAction();
        }
    }

    public void showAd() {
        // The delay comes from an application-wide setting; zero or a negative value shows at
        // once.
        completeAction(HunterApplication.adShowDelay);
    }
}
