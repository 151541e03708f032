/*
 * Connects a game presenter to the screen: it forwards user actions to GamePresenter, turns the
 * presenter's cell lists into adapter data and header text, and drives rewarded-video and banner
 * ads through Appodeal. Output reaches the screen through LiveData streams: showAd and loadAd
 * carry Appodeal ad-type constants, routeData carries navigation parameters and textData carries
 * header text and money. A rewarded ad runs as a cycle: showRewardAd stores the action parameters,
 * the ad callbacks report the outcome, giveReward sends the parameters back with a reward flag,
 * and a new load is requested. The ad callbacks are registered only in initAds, so it must run
 * with an activity before they can fire.
 */
package ru.cybezo.android.ui.game

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.RewardedVideoCallbacks
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.initializing.ApdInitializationError
import kotlin.math.min
import ru.cybezo.android.App
import ru.cybezo.android.R
import ru.cybezo.android.ui.adapter.RecyclerAdapter
import ru.cybezo.android.ui.helpers.SingleLiveEvent
import ru.cybezo.extension.Loge
import ru.cybezo.extension.Logd
import ru.cybezo.extension.Logv
import ru.cybezo.extension.Logw
import ru.cybezo.extension.USER_SETUP_RESOURCE
import ru.cybezo.modules.cells.Cell
import ru.cybezo.modules.cells.HeaderCell
import ru.cybezo.modules.game.GamePresenter
import ru.cybezo.modules.game.GameViewInterface
import ru.cybezo.storage.StorageFactory

class GameViewModel(context: Context?, settings: Bundle?) : ViewModel(), GameViewInterface {
    /**
     * The lambda reads presenter only when it is invoked, so it can be created before init assigns
     * presenter. ResourcesAdapter clicks and giveReward both send their maps through it.
     */
    val userDoneAction: (Map<String, String>) -> Unit = { map: Map<String, String> -> presenter.userAction(map) }

    private val _showAd = SingleLiveEvent<Int>()
    val showAd: LiveData<Int> = _showAd

    private val _loadAd = SingleLiveEvent<Int>()
    val loadAd: LiveData<Int> = _loadAd

    private val _routeData = SingleLiveEvent<Map<String, String>>()
    val routeData: LiveData<Map<String, String>> = _routeData

    private val _textData = MutableLiveData<Pair<String?, String?>>()
    val textData: LiveData<Pair<String?, String?>> = _textData

    /**
     * The width is the whole display width in pixels, which the adapter splits among the visible
     * resource cells.
     */
    val resourcesAdapter: ResourcesAdapter = ResourcesAdapter(
        Resources.getSystem().displayMetrics.widthPixels,
        userDoneAction
    )

    val contentAdapter = RecyclerAdapter()

    /**
     * Holds the parameters of the pending rewarded action. showRewardAd sets it and giveReward
     * reads it; while it is null, giveReward does nothing.
     */
    private var rewardAd: Map<String, String>? = null

    /**
     * Adds a "reward" entry to the stored parameters: "1" when the video was watched to the end,
     * "0" when it was closed early, and an empty string when called without a result. Returns null
     * and sends nothing if no rewarded action is stored.
     */
    fun giveReward(result: Boolean? = null) = rewardAd?.let { map ->
        userDoneAction(
            map + ("reward" to when (result) {
                false -> "0"
                true -> "1"
                else -> ""
            })
        )
        // Every reward report is followed by a new rewarded-video load request, since initAds
        // turns off auto caching.
        _loadAd.value = Appodeal.REWARDED_VIDEO
    }

    private val presenter: GamePresenter

    init {
        // context must be non-null, or !! throws NullPointerException. gameId is null when
        // settings or its key is missing.
        val factory = StorageFactory(context!!)
        val gameId = settings?.getString("gameId")
        // view is assigned before viewIsReady, so presenter calls such as updateView reach this
        // object from the start.
        presenter = GamePresenter(factory, gameId).apply {
            view = this@GameViewModel
            this@GameViewModel.Logv("Инициализация")
            viewIsReady()
        }
    }

    /**
     * The first cell is the header and the rest are content; with five cells, cells 1 to 4 go to
     * contentAdapter. An empty list makes subList(1, 0) throw, so the presenter must send at least
     * one cell.
     */
    override fun updateView(with: List<Cell>) {
        contentAdapter.updateCells(with.subList(1, with.size))
        val head = with.first()
        // If the first cell is of another type, it is dropped without updating the resources or
        // header text.
        if (head is HeaderCell) {
            resourcesAdapter.cells = head.resources
            _textData.value = head.text to head.money
        }
        // Requests a load for banner and for rewarded video wherever Appodeal's precache check
        // returns false.
        listOf(Appodeal.BANNER, Appodeal.REWARDED_VIDEO).filter {
            !Appodeal.isPrecache(it)
        }.forEach {
            _loadAd.value = it
        }
        if (!Appodeal.isPrecache(Appodeal.BANNER)) _loadAd.value = Appodeal.REWARDED_VIDEO
        if (Appodeal.isPrecache(Appodeal.REWARDED_VIDEO)) {
            Logd("🎰 isReadyForShow")
        } else {
            Logw("🎰 loadAd")
            _loadAd.value = Appodeal.REWARDED_VIDEO
        }
    }

    override fun route(params: Map<String, String>) {
        _routeData.value = params
    }

    /**
     * Reports to the presenter whether a rewarded video is available. A failed or expired load
     * triggers another load request.
     */
    fun loadRewardedAd(success: Boolean) {
        presenter.loadAd(success)
        if (!success) _loadAd.value = Appodeal.REWARDED_VIDEO
    }

    fun initAds(activity: AppCompatActivity, bannerViewId: Int) {
        // Auto caching is off for both ad types, so loads happen only when observers of loadAd ask
        // for them.
        Appodeal.setAutoCache(Appodeal.BANNER_VIEW or Appodeal.REWARDED_VIDEO, false)
        Appodeal.setTesting(false)
        Appodeal.initialize(
            activity,
            "YOUR_APPODEAL_APP_KEY",
            Appodeal.BANNER_VIEW or Appodeal.REWARDED_VIDEO,
            object : ApdInitializationCallback {
                override fun onInitializationFinished(errors: List<ApdInitializationError>?) {
                    // Callbacks and the banner view id are registered only when initialization
                    // reports no errors. Otherwise each error is logged and no ad callbacks are
                    // set.
                    if (errors.isNullOrEmpty()) {
                        Appodeal.setBannerCallbacks(bannerCallbacks)
                        Appodeal.setBannerViewId(bannerViewId)
                        Appodeal.setRewardedVideoCallbacks(rewardedVideoCallbacks)
                    } else {
                        Loge("with ${errors.size} errors")
                        errors.forEach {
                            Log.e("GameViewModel", "", it)
                        }
                    }
                }
            }
        )
    }

    /**
     * The presenter calls this when an action needs a rewarded video. The params wait in rewardAd
     * until a close or show-failure callback passes them to giveReward.
     */
    override fun showRewardAd(params: Map<String, String>) {
        rewardAd = params
        _showAd.value = Appodeal.REWARDED_VIDEO
    }

    /**
     * The getter builds a new callback object on each read; initAds reads it once when
     * registering.
     */
    val rewardedVideoCallbacks: RewardedVideoCallbacks
        get() = object : RewardedVideoCallbacks {
            override fun onRewardedVideoLoaded(isPrecache: Boolean) {
                Logv("Rewarded video was loaded, isPrecache: $isPrecache")
                loadRewardedAd(true)
            }

            override fun onRewardedVideoFailedToLoad() {
                Logv("Rewarded video failed to load")
                loadRewardedAd(false)
            }

            override fun onRewardedVideoShown() {
                Logv("Rewarded video was shown")
            }

            override fun onRewardedVideoShowFailed() {
                Logv("Rewarded video failed to show")
                // A failed show still sends the stored parameters back, with an empty reward
                // value.
                giveReward()
            }

            override fun onRewardedVideoFinished(amount: Double, name: String) {
                Logv("Rewarded video was finished, amount: $amount, currency: $name")
            }

            override fun onRewardedVideoClosed(finished: Boolean) {
                Logv("Rewarded video was closed, isVideoFinished: $finished")
                // finished becomes "1" or "0" in giveReward.
                giveReward(finished)
            }

            override fun onRewardedVideoClicked() {
                Logv("Rewarded video was clicked")
            }

            override fun onRewardedVideoExpired() {
                Loge("Rewarded video was expired")
                loadRewardedAd(false)
            }
        }

    val bannerCallbacks: BannerCallbacks
        get() = object : BannerCallbacks {
            override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
                Logv("🤡 Banner was loaded, isPrecache: $isPrecache")
                // A loaded banner is announced as BANNER_VIEW on showAd, the same stream that
                // carries rewarded-video requests.
                _showAd.value = Appodeal.BANNER_VIEW
            }

            override fun onBannerFailedToLoad() {
                Logw("Banner failed to load")
            }

            override fun onBannerShown() {
                Logv("Banner was shown")
            }

            override fun onBannerShowFailed() {
                Logw("Banner failed to show")
            }

            override fun onBannerClicked() {
                Logv("Banner was clicked")
            }

            override fun onBannerExpired() {
                Logw("Banner was expired")
            }
        }

    class ResourcesAdapter(
        private val width: Int,
        val onClick: (Map<String, String>) -> Unit
    ) : RecyclerView.Adapter<ResourceHolder>() {
        /**
         * Holds the quantities shown as text, one per resource. Each position also indexes
         * App.icons, so that list needs at least as many entries.
         */
        var cells: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        // At most six resources share the screen width
        private val visibleItems: Int
            get() = min(cells.size, 6)

        override fun getItemCount() = cells.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceHolder {
            return ResourceHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cell_resource, parent, false)
                    .apply {
                        // Each cell gets an equal share of the width: on a 1080-pixel display with
                        // 4 resources, each cell is 270 pixels; with 9 resources the share stays
                        // at 1080 / 6 = 180. RecyclerView creates holders only when getItemCount
                        // is above zero, so visibleItems is not zero here.
                        layoutParams.width = this@ResourcesAdapter.width / visibleItems
                    })
        }

        override fun onBindViewHolder(holder: ResourceHolder, position: Int) {
            holder.itemView.apply {
                findViewById<ImageView>(R.id.resourceIcon).setImageResource(App.icons[position])
                findViewById<TextView>(R.id.resourceQty).text = cells[position]
                setOnClickListener {
                    // A click sends the resource's position as a string under USER_SETUP_RESOURCE,
                    // e.g. "2" for the third resource.
                    onClick(mapOf(USER_SETUP_RESOURCE to "$position"))
                }
            }
        }
    }

    class ResourceHolder(v: View) : RecyclerView.ViewHolder(v)
}
