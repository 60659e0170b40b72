/*
 * Builds one AdView per configured banner unit, picking the standard or big list by the requested
 * size, starts loading all of them during construction, and hands the owner the first one that
 * loaded. Load callbacks set the slot's finished and ready flags and call onBannerLoadFinished.
 * Once every slot has finished, showFirstReady reports the chosen banner to analytics and passes
 * it to the listener, or the listener gets null when none loaded. Requests come from
 * AdManager.buildAdRequest, so banners share its consent handling.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import org.prilania.tracking.AdParams;
import org.prilania.tracking.AnalyticsReporter;
import org.prilania.tracking.InstallTracker;

/**
 * Загрузчик рекламы, реализующий отдельную рекламную юнит с подчиненными ему баннерами
 */
public class BannerAd
{
    private BannerListener listener;
    private Context context;

    private BannerSlot[] slots;
    private String placement;

    public BannerAd(Context context, String placement, int bgcolor, AdSize adSize, BannerListener listener)
    {
        this.context = context;
        this.placement = placement;
        this.listener = listener;

        AdParams adParams = InstallTracker.getAdParams(context);

        logDebug("Common banner ad settings: "
                + adParams.getCurrency() + ", "
                + adParams.getCountry() + ", "
                + adParams.getSource() + " / "
                + adParams.getParam1() + " / "
                + adParams.getParam2());

        // Only AdSize.BANNER, compared by reference, uses the standard list; any other size uses
        // the big-banner list.
        final String[] banners = adSize == AdSize.BANNER ? adParams.getBanners(context) : adParams.getBigBanners(context);

        slots = new BannerSlot[banners.length];

        for(int i = 0; i < banners.length; i++)
        {
            final BannerSlot slot = new BannerSlot(context);

            final AdView adView = slot.adView;
            // Views start GONE and nothing in this class makes them visible, so the owner has to
            // do that once it receives one.
            adView.setVisibility(View.GONE);
            adView.setBackgroundColor(bgcolor);

            adView.setAdSize(adSize);

            // Same "unitId|priceFactor" format as the interstitial units: "b1|1.2" gives id b1 and
            // factor 1.2.
            String[] bfmt = banners[i].split("\\|");
            logMessage("init banner " + banners[i] + ": " + bfmt[0]);
            adView.setAdUnitId(bfmt[0]);

            if(bfmt.length > 1)
            {
                try
                {
                    slot.priceFactor = Double.parseDouble(bfmt[1]);
                    logMessage(slot.priceFactor + " for " + bfmt[0]);
                }
                catch(NumberFormatException nfe)
                { logMessage("Error parsing pf " + bfmt[1] + " for banner " + bfmt[0]); }
            }
            else
            { logMessage("No pf for banner " + bfmt[0]); }

            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errCode)
                {
                    // A failure also ends the attempt, so allLoaded can become true; ready stays
                    // false, so this slot is never chosen.
                    slot.loaded = true;
                    AnalyticsReporter.reportEventWithParams(context, "BannerLoadFailed", new HashMap<String, Object>()
                    {{
                        put("ad_unit", adView.getAdUnitId());
                        put("error_code", errCode);
                    }});

                    onBannerLoadFinished(slot, false, errCode);
                }

                @Override
                public void onAdLeftApplication()
                {
                    logMessage("Left app");
                    AnalyticsReporter.reportSingleParamEvent(context, "AdClick", "ad_unit", adView.getAdUnitId());
                }

                @Override
                public void onAdLoaded()
                {
                    slot.loaded = true;
                    // ready marks a slot that actually holds an ad, while loaded only says the
                    // attempt has ended.
                    slot.ready = true;
                    AnalyticsReporter.reportSingleParamEvent(context, "BannerLoaded", "ad_unit", adView.getAdUnitId());

                    onBannerLoadFinished(slot, true, 0);
                }
            });

            slots[i] = slot;
        }

        // With no banners, the listener is called with null before the constructor returns.
        loadBanners();
    }

    private class BannerSlot
    {
        AdView adView;
        boolean loaded = false;
        boolean ready = false;
        /**
         * Treated as a rate per thousand, so showFirstReady uses priceFactor / 1000 as the cost.
         */
        double priceFactor = 0.0;

        BannerSlot(Context context)
        {
            adView = new AdView(context);
        }
    }

    private void loadBanners()
    {
        logMessage("Banner loading");
        for(BannerSlot slot : slots)
        {

            // A slot that already holds an ad is not requested again and counts as finished.
            if(slot.ready)
            {
                slot.loaded = true;
                continue;
            }

            slot.loaded = false;
            AdRequest adRequest = AdManager.buildAdRequest(context);
            slot.adView.loadAd(adRequest);
        }
        // With no banners no load callback comes, so the owner is told now that there is none.
        if(slots.length == 0)
        { notifyListener(null); }
    }

    /**
     * Оповещение владельца о баннере для показа (null — показывать нечего)
     */
    public interface BannerListener
    {
        public void onBannerDone(AdView banner);
    }

    private void notifyListener(AdView banner)
    {
        if(listener != null)
        {
            listener.onBannerDone(banner);
        }
    }

    /**
     * Called from every load callback; nothing happens until the last pending slot finishes, and
     * then the first ready banner, or null, goes to the listener.
     */
    private void onBannerLoadFinished(final BannerSlot slot, boolean success, int errCode)
    {
        logMessage("onBannerLoaded(" + success + ") [" + errCode + "] " + slot.adView.getAdUnitId() + ", pf " + slot.priceFactor);

        if(allLoaded())
        {
            if(!showFirstReady())
            {
                logMessage("No ads to show, completing action");
                notifyListener(null);
            }
        }
    }

    private void logDebug(String message)
    {
        Log.d(placement, message);
    }

    private void logMessage(String message)
    {
        // Подробный лог отключён
    }

    /**
     * True for an empty array, but with no banners no callback ever reaches this; loadBanners
     * tells the owner then.
     */
    private boolean allLoaded()
    {
        for(BannerSlot slot : slots)
        {
            if(!slot.loaded)
            { return false; }
        }

        return true;
    }

    /**
     * Array order is the priority: the first slot with ready true wins, even when a later one has
     * a higher price factor.
     */
    private boolean showFirstReady()
    {
        int numOrder = 1;
        for(BannerSlot slot : slots)
        {
            if(slot.ready)
            {
                // Ad parameters are read again at show time rather than kept from the constructor.
                final AdParams adParams = InstallTracker.getAdParams(context);
                final String currency = adParams.getCurrency();
                final String country = adParams.getCountry();
                final String source = adParams.getSource();
                final String param1 = adParams.getParam1();
                final String param2 = adParams.getParam2();
                // Example: a factor of 1.2 gives a cost of 0.0012.
                final double cost = slot.priceFactor / 1000;
                final boolean mpi = adParams.hasMultiPartInterstitials(context);

                logDebug("Show banner #" + numOrder + " - " + slot.adView.getAdUnitId() + " from " + country + " [" + source + ", " + param1 + ", " + param2 + "]");
                AnalyticsReporter.reportSingleParamEvent(context, "BannerShow", "ad_unit", slot.adView.getAdUnitId());
                // Публикуем данные об открытии
                if(mpi)
                {
                    // The valued event and the purchase are sent only when multi-part
                    // interstitials are enabled, as for interstitials.
                    AnalyticsReporter.reportEventWithValue(context, "AdOpened_" + currency, new HashMap<String, Object>()
                    {{
                        put("ad_unit", slot.adView.getAdUnitId());
                        put("country_iso", country);
                        put("source", source);
                        put("param1", param1);
                        put("param2", param2);
                        put("RPM", slot.priceFactor);
                        put("cost", cost);
                        put("country", country);
                    }}, cost);

                    // Отрапортовать о покупке
                    AnalyticsReporter.reportPurchase(context, slot.adView.getAdUnitId(), slot.priceFactor, cost, currency, country, source, param1, param2);
                }

                // Баннер готов к показу
                notifyListener(slot.adView);
                return true;
            }

            numOrder++;
        }

        return false;
    }
}
