/*
 * Drives the settings screen. initViews binds every view, restores switch states and account
 * labels from stored settings, wires click handlers that open other screens, and finally
 * subscribes to the SettingsViewModel's LiveData. Network work goes through the view model, and
 * its results come back into the on* handlers, which update views and write JSON copies to Helper
 * settings under keys such as "GetAccount" and "MobileSettings". The profile photo flow runs pick,
 * crop, decode, scale and upload, chained through request codes in onActivityResult. A push switch
 * change records changedID so processFinish can flip that switch back when the save reports an
 * error.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.net.Uri
import android.opengl.GLES20
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.chat.sdk.Chat
import com.chat.sdk.CustomVariables
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.domain.entities.MobileSettingsPushRequest
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.ui.callforwarding.activity.CallRoutingActivity
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.fresh.ui.samplerecording.activity.SimpleRecordingActivity
import com.garmelix.fresh.ui.settings.list.navigation.SettingsNavEvents
import com.garmelix.fresh.ui.settings.list.navigation.navigationFun
import com.garmelix.fresh.ui.settings.list.viewmodel.SettingsViewModel
import com.garmelix.fresh.ui.settings.list.viewmodel.mapper.mapToSettingsFragment
import com.garmelix.fresh.ui.settings.samplerate.activity.SelectSampleRateActivity
import com.garmelix.fresh.ui.settings.subscription.activity.ManageSubscriptionActivity
import com.garmelix.fresh.ui.settings.support.chat.ChatSupportActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MobileSettings
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.model.Recording
import com.garmelix.logback.KateLogger
import com.garmelix.media.CropActivity
import com.garmelix.utils.TrackingLog

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.slf4j.LoggerFactory

/**
 * Same literal as the key read and written for the auto-play switch in initViews.
 */
const val AUTO_PLAY_SETTING = "Auto Play Inbox"

class SettingsFragment : BasicFragment<SettingsNavEvents>(R.layout.fragment_settings) {
    companion object {
        /**
         * Tag passed with each KateLogger call and Crashlytics log line in this class.
         */
        val LCAT = "SettingsFragment"
        val log = LoggerFactory.getLogger(SettingsFragment::class.java) as ch.qos.logback.classic.Logger
    }

    /**
     * Request code for the image chooser result; onActivityResult routes it to cropping.
     */
    private val CHOOSE_ACTIVITY_CALLBACK = 33
    /**
     * Request code for CropActivity; its result is decoded, scaled, shown and uploaded.
     */
    private val CROP_PICTURE_CALLBACK1 = 456
    /**
     * Texture size cap used to bound the decoded photo. It starts from the "max_txtr_size" setting
     * (default "0"). onResume queries OpenGL when it is still 0, and onActivityResult raises any
     * value below 1 to 2048.
     */
    private var max_txtr_size: Int = 0
    /**
     * Maximum profile image width, read from a resource integer in initViews; wider bitmaps are
     * scaled down to it.
     */
    private var profile_image_size_limit = 0
    /**
     * Not private, so the updateProfilePhoto extension can set the image and clear
     * profile_pic_text.
     */
    lateinit var settings_profile_pic: ImageView
    lateinit var profile_pic_text: TextView

    /**
     * Koin state view model, so its SavedStateHandle keeps the selected photo URI.
     */
    private val viewModel: SettingsViewModel by stateViewModel()

    /**
     * Id of the push switch whose change was last sent, or -1 when none is pending. processFinish
     * reads it to revert only that switch.
     */
    private var changedID: Int = -1

    /**
     * Navigation events from the view model are handled by navigationFun, which finishes the
     * activity on Home.
     */
    override fun provideNavigationFunction(): (SettingsNavEvents) -> Unit {
        return navigationFun()
    }

    override fun provideViewModel(): SettingsViewModel {
        return viewModel
    }

    /**
     * Runs the whole screen setup in one pass, and the order matters. Every view is looked up
     * first, then listeners are attached, then stored account data is read. When the account is
     * missing, the activity finishes and the method returns before any LiveData observer is
     * registered.
     */
    override fun initViews(view: View) {
        block2_2 = view.findViewById(R.id.block2_2)
        block2_3 = view.findViewById(R.id.block2_3)
        rl_notification_settings = view.findViewById(R.id.rl_notification_settings)
        call_rounting = view.findViewById(R.id.call_rounting)
        select_sample_rate = view.findViewById(R.id.select_sample_rate)
        manageSubscription = view.findViewById(R.id.manageSubscription)
        vm_greeting = view.findViewById(R.id.vm_greeting)
        name_record = view.findViewById(R.id.name_record)
        settings_support_chat = view.findViewById(R.id.settings_support_chat)
        back = view.findViewById(R.id.back)
        settings_profile_pic = view.findViewById(R.id.settings_profile_pic)
        auto_play_inbox_switch = view.findViewById(R.id.auto_play_inbox_switch)
        open_to_new_messages = view.findViewById(R.id.open_to_new_messages)
        disable_screen_saver_switch = view.findViewById(R.id.disable_screen_saver_switch)
        show_logs = view.findViewById(R.id.show_logs)
        logged_in_as = view.findViewById(R.id.logged_in_as)
        logged_in_number = view.findViewById(R.id.logged_in_number)
        app_version = view.findViewById(R.id.app_version)
        linearLayout1 = view.findViewById(R.id.linearLayout1)
        settings_log_out = view.findViewById(R.id.settings_log_out)
        notify_receive_switch = view.findViewById(R.id.notify_receive_switch)
        notify_play_sound_switch = view.findViewById(R.id.notify_play_sound_switch)
        notify_vibrate_switch = view.findViewById(R.id.notify_vibrate_switch)
        copyright_statement = view.findViewById(R.id.copyright_statement)
        installAlexaSkill = view.findViewById(R.id.installAlexaSkill)
        privacyPolicy = view.findViewById(R.id.privacyPolicy)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        profile_pic_text = view.findViewById(R.id.profile_pic_text)
        vm_count = view.findViewById(R.id.vm_count)

        //hide setting groups for 8.0 or above and open the channel settings instead
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            block2_2.visibility = View.GONE
            block2_3.visibility = View.GONE
            rl_notification_settings.visibility = View.VISIBLE
            // The channel is created lazily on the first tap. Its vibration and sound come from
            // the stored MobileSettings JSON only at creation. An existing "channel_id" channel is
            // opened as is, so later changes to the stored flags do not reach it from here.
            rl_notification_settings.setOnClickListener {
                val mNotificationManager =
                    requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                var notificationChannel = mNotificationManager.getNotificationChannel("channel_id")
                if (notificationChannel == null) {
                    val description = "Channel for KateMobile message notifications"
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    notificationChannel = NotificationChannel("channel_id", "KateMobile Notifications", importance)

                    val contextKate: Context = KateMobile.getInstance()
                    val notificationSettings = kate.gson.fromJson(
                        Helper.getSetting(contextKate, "MobileSettings", ""),
                        MobileSettings::class.java
                    )
                    // If no MobileSettings are stored, the channel is created with platform
                    // defaults and no description.
                    if (null != notificationSettings) {

                        if (notificationSettings.push.vibrate == 1) {

                            notificationChannel.enableVibration(true)
                            // The pattern is: wait 50 ms, vibrate 1000 ms, pause 100 ms.
                            notificationChannel.setVibrationPattern(longArrayOf(50, 1000, 100))
                        } else {
                            notificationChannel.enableVibration(false)
                            notificationChannel.setVibrationPattern(longArrayOf(0, 0, 0))
                        }
                        notificationChannel.description = description

                        if (notificationSettings.push.sound == 1) {
                            val audioAttributes = AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                            // Plays the raw resource notification_chime from this package.
                            notificationChannel.setSound(
                                Uri.parse(
                                    "android.resource://" + KateMobile.getInstance()
                                        .getPackageName() + "/raw/notification_chime"
                                ),
                                audioAttributes
                            )

                        } else {
                            notificationChannel.setSound(null, null)

                        }
                    }
                    mNotificationManager.createNotificationChannel(notificationChannel)
                }
                // Opens the system settings page for this app's channel, whether it was just
                // created or already existed.
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, KateMobile.getInstance().getPackageName())
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.id)
                startActivity(intent)
            }
        }

        // Each navigation click below tracks a counter, starts its screen and fades between
        // screens. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward and
        // clears the activities above it.
        call_rounting.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.trackClick("call_forward.count")
                val intent = Intent()
                intent.setClass(requireActivity(), CallRoutingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        select_sample_rate.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.trackClick("sample_rate.count")
                val intent = Intent()
                intent.setClass(requireActivity(), SelectSampleRateActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        manageSubscription.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.trackClick("manage_subscription.count")
                val intent = Intent()
                intent.setClass(requireActivity(), ManageSubscriptionActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        vm_greeting.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.trackClick("voice_mail_greeting.count")
                val vmGreetingIntent = Intent(requireActivity(), SimpleRecordingActivity::class.java)
                // SimpleRecordingActivity is generic. This Recording tells it which load and save
                // tasks and URLs to use, the length limit and the prompts, here for the voicemail
                // greeting.
                val recording = Recording()
                recording.loadTaskName = "GetGreeting"
                recording.loadTaskUrl = resources.getString(R.string.url_get_vm_greeting)
                recording.saveTaskName = "SaveGreeting"
                recording.saveTaskUrl = resources.getString(R.string.url_upload_vm_greeting)
                recording.maxRecordingTime = resources.getInteger(R.integer.greeting_record_length)
                recording.recordingDoesNotExist = getString(R.string.no_greeting)
                recording.recordingExists = getString(R.string.play_old_greeting)
                recording.recordingName = "Greeting"
                val b = Bundle(1)
                b.putParcelable("recording", recording)
                vmGreetingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                vmGreetingIntent.putExtras(b)
                startActivity(vmGreetingIntent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        name_record.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.trackClick("name_record.count")
                val name_record_intent = Intent(requireActivity(), SimpleRecordingActivity::class.java)
                // Same setup as the greeting, pointed at the name recording resources.
                val recording = Recording()
                recording.loadTaskName = "GetNameRecording"
                recording.loadTaskUrl = resources.getString(R.string.url_get_name_recording)
                recording.saveTaskName = "SaveNameRecording"
                recording.saveTaskUrl = resources.getString(R.string.url_upload_name_recording)
                recording.maxRecordingTime = resources.getInteger(R.integer.name_record_length)
                recording.recordingDoesNotExist = getString(R.string.no_name)
                recording.recordingExists = getString(R.string.play_old_name)
                recording.recordingName = "Name"
                val b = Bundle(1)
                b.putParcelable("recording", recording)
                name_record_intent.putExtras(b)
                name_record_intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(name_record_intent)
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        })
        settings_support_chat.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // accountInfo is set later in initViews from the stored "GetAccount" JSON; the
                // chat needs its number and name.
                if (accountInfo == null) {
                    showError(getString(R.string.there_is_no_account_data))
                } else {
                    // Carries the account number plus first and last name joined with two spaces,
                    // e.g. "Ann" and "Lee" give "Ann  Lee".
                    val variables = CustomVariables()
                        .put("accountNumber", accountInfo!!.account_number)
                        .put("Name", accountInfo!!.first_name + "  " + accountInfo!!.last_name)

                    // The configuration object is passed whole to ChatSupportActivity as an intent
                    // extra.
                    val configuration = Chat.Configuration(
                        "SNAPENGAGE_WIDGET_ID",
                        "https://storage.googleapis.com/code.snapengage.com/js",
                        "SnapEngage",
                        "https://chat-login.example",
                        "https://www.snapengage.com/public/api/v2/chat",
                        variables
                    )

                    val chatIntent = Intent(context, ChatSupportActivity::class.java)
                    chatIntent.putExtra("configuration", configuration)
                    requireActivity().startActivity(chatIntent)
                }
            }
        })
        back.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // Back closes the whole hosting activity rather than popping a fragment.
                requireActivity().finish()
            }
        })
        profile_image_size_limit = resources.getInteger(R.integer.profile_image_size_limit)
        // A missing setting yields "0", which onResume and onActivityResult later replace;
        // parseInt throws on a non-numeric stored value.
        var setting = Helper.getSetting(requireActivity(), "max_txtr_size", "0")
        max_txtr_size = Integer.parseInt(setting)
        settings_profile_pic.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // Rebuilt on each tap so only permissions still denied are requested;
                // onRequestPermissionsResult compares its size against the grant results.
                mPermissionsToBeAsked.clear()
                for (permission in mPermissionsNeeded) {
                    val result = requireActivity().checkSelfPermission(permission)
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        mPermissionsToBeAsked.add(permission)
                    }
                }
                if (mPermissionsToBeAsked.size == 0) {
                    pickProfilePhoto()
                } else {
                    // The view id doubles as the request code so onRequestPermissionsResult can
                    // recognise this request.
                    requestPermissions(mPermissionsToBeAsked.toTypedArray(), R.id.settings_profile_pic)
                }
            }
        })
        // The switches below are local preferences. Each reads its stored value with a resource
        // default and saves every change immediately.
        var auto_play_setting = Helper.getSetting(
            KateMobile.getInstance(),
            "Auto Play Inbox",
            resources.getBoolean(R.bool.auto_play_inbox_default)
        )
        auto_play_inbox_switch.isChecked = auto_play_setting
        auto_play_inbox_switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                Helper.saveSetting(KateMobile.getInstance(), "Auto Play Inbox", isChecked)
            }
        })
        var open_to_new_messages_setting = Helper.getSetting(
            KateMobile.getInstance(), getString(R.string.settings_open_to_new_messages),
            resources.getBoolean(R.bool.open_to_new_messages_default)
        )
        open_to_new_messages.isChecked = open_to_new_messages_setting
        open_to_new_messages.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                Helper.saveSetting(KateMobile.getInstance(), getString(R.string.settings_open_to_new_messages), isChecked)
            }
        })
        val disableScreenSaver = Helper.getSetting(
            KateMobile.getInstance(), getString(R.string.settings_disable_screen_saver_key),
            resources.getBoolean(R.bool.disable_screen_saver_default)
        )
        disable_screen_saver_switch.isChecked = disableScreenSaver
        disable_screen_saver_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            changeDisableScreenSaver(buttonView, isChecked)
        }

        // popup menu listing the log files
        val context: Context = requireActivity()
        val menu = PopupMenu(context, show_logs as View)
        val directory = requireActivity().filesDir.path + "/logs"
        // Listed once at setup, so log files created later are not shown until the view is
        // rebuilt. listFiles returns null when the directory is missing, which leaves the menu
        // empty.
        val list = File(directory).listFiles()
        // The item id is the file's index in list, which the click handler uses to find it again.
        if (list != null) for (i in list.indices) menu.menu.add(Menu.NONE, i, Menu.NONE, list[i].name)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // getOrNull guards against an id outside the captured array.
                val file = list?.getOrNull(item.itemId) ?: return false
                Toast.makeText(KateMobile.getInstance(), file.name, Toast.LENGTH_SHORT).show()
                return true
            }
        })
        show_logs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                menu.show()
            }
        })

        //set logged in account and number and version on the settings page
        var logged_in = kate.getAppProperties().getString(this.resources.getString(R.string.logged_in_as), "")
        // Falls back to the copy that onAccountInfo also writes into Helper settings.
        if (logged_in == "") {
            logged_in = Helper.getSetting(KateMobile.getInstance() as Context, this.resources.getString(R.string.logged_in_as), "")
        }

        // Cached account from an earlier GetAccount. Without it the screen cannot show numbers or
        // open chat, so the activity closes.
        accountInfo = kate.gson.fromJson(
            Helper.getSetting(KateMobile.getInstance(), "GetAccount", ""),
            AccountInfo::class.java
        )
        if (accountInfo == null) {
            requireActivity().finish()
            return
        }
        var access_numbers = ""
        // Only the first access number is shown; an empty list leaves the label blank.
        if (accountInfo!!.access_numbers.size > 0) {
            access_numbers = accountInfo!!.access_numbers[0]
        }
        // Started before the observers below are attached. That works because LiveData hands its
        // latest value to an observer when it starts observing. An empty name makes the view model
        // fetch the account, whose result reaches onAccountInfo.
        viewModel.getInitDataCommand(logged_in)
        // With no name yet, the labels keep their layout text until onAccountInfo fills
        // logged_in_as.
        if (logged_in != "") {
            logged_in_as.text = logged_in
            logged_in_number.text = access_numbers
        }
        val info = kate.pInfo
        // Falls back to the app_version string when the package info or its version name is
        // missing.
        if (null == info || info.versionName.isNullOrEmpty()) {
            app_version.text = getString(R.string.app_version)
        } else {
            app_version.text = info.versionName
        }

        //check kate new navigation layout: true or false
        if (kate.use_tags) {
            linearLayout1.visibility = (View.GONE)
        } else {
            // setupBottomButton is called for each bottom button, passing false only for settings,
            // the button of this screen.
            Helper().setupBottomButton(view, R.id.voice_mails, true)
            Helper().setupBottomButton(view, R.id.contacts, true)
            Helper().setupBottomButton(view, R.id.new_vm, true)
            Helper().setupBottomButton(view, R.id.settings, false)
        }

        settings_log_out.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                // Tracking is posted before logout; see saveTrackClickAndLogOutCommand and the
                // "trackClick" branch of processFinish.
                Helper.trackClick("settings.logout")
                viewModel.saveTrackClickAndLogOutCommand()
            }
        })
        // These three switches share one listener that tells them apart by view id. Their states
        // are set later by onMobileSettings, which detaches the listener while doing so.
        notify_receive_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
        notify_play_sound_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
        notify_vibrate_switch.setOnCheckedChangeListener(mOnCheckChangedListener)

        val copyright = Helper.getSetting(KateMobile.getInstance(), resources.getString(R.string.copyright_statement), "")
        if (copyright.isNotEmpty()) {
            copyright_statement.text = Html.fromHtml(copyright)
        }

        installAlexaSkill.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.alexa_skill_invitation_url))
                )
                startActivity(intent)

            }
        })

        privacyPolicy.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.privacy_policy_url))
                )
                startActivity(intent)

            }
        })

        // Each handler below is a method of this class, bound as a function reference and tied to
        // the view lifecycle so it stops when the view is destroyed.
        viewModel.loadingEvent.observe(viewLifecycleOwner, progressIndicator::handleLoadingEvent)

        viewModel.viewEvent.observe(viewLifecycleOwner, ::onViewEvent)

        viewModel.accountInfo.observe(viewLifecycleOwner, ::onAccountInfo)
        viewModel.logoutLiveData.observe(viewLifecycleOwner, ::onLogout)

        viewModel.mobileSettings.observe(viewLifecycleOwner, ::onMobileSettings)
        viewModel.voiceMessageCounters.observe(viewLifecycleOwner, ::onVoiceMessageCounters)
        viewModel.savingMobileSettings.observe(viewLifecycleOwner, ::onSavingMobileSettings)
        viewModel.onGetProfilePhoto.observe(viewLifecycleOwner, ::onGetProfilePhoto)

    }

    /**
     * Set from the stored "GetAccount" JSON in initViews. onAccountInfo stores newer data in
     * settings but does not update this field.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * Shared by the three push switches. It records which one changed in changedID, then sends all
     * three states through savePushNotificationSettings.
     */
    private val mOnCheckChangedListener: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                when (compoundButton.id) {
                    R.id.notify_play_sound_switch -> {
                        Helper.trackClick("settings.play_sound")
                        changedID = R.id.notify_play_sound_switch
                        savePushNotificationSettings()
                    }
                    R.id.notify_receive_switch -> {
                        Helper.trackClick("settings.receive_notification")
                        changedID = R.id.notify_receive_switch
                        savePushNotificationSettings()
                    }
                    R.id.notify_vibrate_switch -> {
                        Helper.trackClick("settings.vibrate")
                        changedID = R.id.notify_vibrate_switch
                        savePushNotificationSettings()
                    }
                }
            }
        }

    /**
     * Singleton read at construction; used for its Gson, app properties, package info and use_tags
     * flag.
     */
    private val kate: KateMobile = KateMobile.getInstance()
    /**
     * Only errors whose cause is a LegacyRestError are acted on, by passing their BackgroundData
     * to processFinish; other errors are not shown here.
     */
    internal fun onViewEvent(e: ViewEvent) {
        when (e) {
            is ViewEvent.Error -> {
                if (e.exception.cause is LegacyRestError) {
                    processFinish((e.exception.cause as LegacyRestError).backgroundData)
                }
            }
            is ViewEvent.Info -> {
                showInfo(e.message)
            }
        }
    }

    /**
     * Receives the account the view model fetched when no name was known. It caches the JSON under
     * "GetAccount" and stores the display name in both app properties and settings, the two places
     * initViews looks for it.
     */
    internal fun onAccountInfo(accountInfo: AccountInfo) {
        KateLogger.debug(log, LCAT, "finishing GetAccount")
        val json = kate.gson.toJson(accountInfo)
        Helper.saveSetting(KateMobile.getInstance(), "GetAccount", json)
        // The last name is appended only when non-empty: "Ann" plus "" gives "Ann", and "Ann" plus
        // "Lee" gives "Ann Lee".
        val logged_in_as = accountInfo.first_name + if (accountInfo.last_name.isNotEmpty()) " ${accountInfo.last_name}" else ""
        kate.getAppProperties()
            .setString(this.getString(R.string.logged_in_as), logged_in_as)
        Helper.saveSetting(
            KateMobile.getInstance(),
            this.getString(R.string.logged_in_as),
            logged_in_as
        )
        // Unlike initViews, which shows the raw name, this fills the user_logged_in_as template.
        this.logged_in_as.text = String.format(
            Locale.getDefault(),
            this.getString(R.string.user_logged_in_as),
            logged_in_as
        )
    }

    /**
     * Restarts MainActivity as a fresh task with the just_logged_out extra, clearing this screen
     * and everything under it. NEW_TASK is needed because the start goes through a non-activity
     * context.
     */
    internal fun onLogout(b: Boolean) {
        val intent = Intent(KateMobile.getInstance(), MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("just_logged_out", true)
        // getInstance may return null, so clear is called only when an instance exists.
        if (TrackingLog.getInstance() != null) {
            TrackingLog.getInstance().clear()
        }
        KateMobile.getInstance().startActivity(intent)
    }

    /**
     * Listeners are removed while the states are set, so showing the server values does not count
     * as a user change and get sent back.
     */
    internal fun onMobileSettings(mobileSettings: MobileSettings) {
        notify_receive_switch.setOnCheckedChangeListener(null)
        notify_play_sound_switch.setOnCheckedChangeListener(null)
        notify_vibrate_switch.setOnCheckedChangeListener(null)
        // enabled counts as on for any non-zero value, whereas sound and vibrate must equal 1.
        notify_receive_switch.isChecked = mobileSettings.push.enabled != 0
        notify_play_sound_switch.isChecked = mobileSettings.push.sound == 1
        notify_vibrate_switch.isChecked = mobileSettings.push.vibrate == 1
        notify_receive_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
        notify_play_sound_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
        notify_vibrate_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
    }

    /**
     * The mapper fills the percent_vms template with the used percent, the total and the limit.
     */
    internal fun onVoiceMessageCounters(result: VoiceMessageCounters) {
        val string = KateMobile.getInstance().getString(R.string.percent_vms)
        val formated = result.mapToSettingsFragment(string)
        vm_count.text = formated
    }

    /**
     * Called after a push settings save. It mirrors the three switch states into the stored
     * MobileSettings JSON, which the notification channel setup in initViews reads. Only the push
     * flags change; the other stored fields are written back as read.
     */
    fun onSavingMobileSettings(aBoolean: Boolean?) {
        val mobileSettings = kate.gson.fromJson(
            Helper.getSetting(
                KateMobile.getInstance(), "MobileSettings",
                ""
            ), MobileSettings::class.java
        )
        mobileSettings.push.enabled = if (notify_receive_switch.isChecked) 1 else 0

        mobileSettings.push.sound = if (notify_play_sound_switch.isChecked) 1 else 0
        mobileSettings.push.vibrate = if (notify_vibrate_switch.isChecked) 1 else 0
        Helper.saveSetting(
            KateMobile.getInstance(), "MobileSettings",
            kate.gson.toJson(
                mobileSettings,
                MobileSettings::class.java
            )
        )
    }

    /**
     * launchWhenResumed postpones the work until the fragment is resumed. Decoding runs on the
     * main thread, and a null from decodeFile for an unreadable file clears the image.
     */
    internal fun onGetProfilePhoto(file: File) {
        lifecycleScope.launchWhenResumed {
            settings_profile_pic.setImageBitmap(BitmapFactory.decodeFile(file.path))
        }
    }

    /**
     * Only persists the flag under the disable_screen_saver key.
     */
    private fun changeDisableScreenSaver(buttonView: CompoundButton?, isChecked: Boolean) {

        Helper.saveSetting(
            KateMobile.getInstance(), getString(R.string.settings_disable_screen_saver_key),
            isChecked
        )
    }

    /**
     * Camera is the only permission checked before picking a photo.
     */
    private val mPermissionsNeeded = arrayOf(Manifest.permission.CAMERA)
    private val mPermissionsToBeAsked = ArrayList<String>()
    /**
     * Proceeds to picking only when the result count matches what was asked and every entry is
     * granted; a single denial shows a toast and stops.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            R.id.settings_profile_pic -> if (grantResults.size == mPermissionsToBeAsked.size) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(
                            KateMobile.getInstance(),
                            "You should allow Camera permission in order to change profile photo",
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                pickProfilePhoto()
            } else {
                Toast.makeText(
                    KateMobile.getInstance(),
                    "You should allow permissions in order to change profile photo",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Wraps an image pick in a chooser so the user selects the app; the result returns with
     * CHOOSE_ACTIVITY_CALLBACK.
     */
    protected fun pickProfilePhoto() {
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose a photo:")
        startActivityForResult(chooserIntent, CHOOSE_ACTIVITY_CALLBACK)
    }

    /**
     * Sends the picked image to CropActivity with a new temp file as output. If the file cannot be
     * created, the error is only printed and no crop starts, so the flow ends without a message.
     */
    private fun performCropLocal(picUri: Uri?) {
        val cropIntent = Intent(KateMobile.getInstance(), CropActivity::class.java)
        cropIntent.data = picUri

        //get the uri to save the cropped picture to
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        // Continue only if the File was successfully created
        if (photoFile != null) {
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            // Zoom bounds passed to CropActivity under the keys minScale and maxScale.
            cropIntent.putExtra("minScale", 0.5f)
            cropIntent.putExtra("maxScale", 4.0f)
            startActivityForResult(cropIntent, CROP_PICTURE_CALLBACK1)
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory and posts its
     * URI as the selected photo. The first prefix given wins. With none, the name is "JPEG_" plus
     * a yyyyMMdd_HHmmss timestamp and "_", followed by the random digits createTempFile adds. If
     * the external directory is null, createTempFile uses the default temp directory.
     */
    @Throws(IOException::class)
    private fun createImageFile(vararg prefix: String?): File {

        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = prefix.firstOrNull() ?: "JPEG_${timeStamp}_"
        val storageDir: File? = KateMobile.getInstance()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // postValue is asynchronous, so selectedProfilePhoto shows this URI only after the main
        // thread processes it. It is the fallback read when the crop result carries no URI.
        viewModel.setProfilePhotoPathCommand(Uri.fromFile(image))
        return image
    }

    /**
     * Handles both steps of the photo flow. Any result without an intent, including a cancel that
     * returns none, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }
        // 2048 is used when neither the setting nor OpenGL gave a usable size.
        if (max_txtr_size < 1) {
            max_txtr_size = 2048
        }
        if (requestCode == CHOOSE_ACTIVITY_CALLBACK && resultCode == Activity.RESULT_OK) {
            val bitmapUri = data.data

            performCropLocal(bitmapUri)
        } else if (requestCode == CROP_PICTURE_CALLBACK1 && resultCode == Activity.RESULT_OK) {
            var bitmapUri: Uri? = data.data
            if (bitmapUri == null) {
                // no uri returned: fall back to the photo chosen as crop output
                val extras = data.extras
                if (extras != null && extras.size() > 0) {
                    // Records the count and keys of the returned extras in the Crashlytics log.
                    FirebaseCrashlytics.getInstance()
                        .log(LCAT + " Intent has : " + extras.size() + " extras, they are " + TextUtils.join(
                            ",",
                            data.extras!!.keySet()
                        ))
                } else {
                    FirebaseCrashlytics.getInstance().log("$LCAT Intent has no extras")
                }
                KateLogger.debug(log, LCAT, "picUri is null, mCurrentPhotoUri is ${viewModel.selectedProfilePhoto.value}")
                bitmapUri = viewModel.selectedProfilePhoto.value
            } else {
                KateLogger.debug(log, LCAT, "picUri is $bitmapUri, mCurrentPhotoUri is ${viewModel.selectedProfilePhoto.value}")
                // A URI returned by the crop replaces the stored selection, so the upload reads
                // the same file.
                viewModel.setProfilePhotoPathCommand(bitmapUri)
            }

            settings_profile_pic.post { // write it to memory and then scale if needed

                var bitmap: Bitmap? = null
                // Runs after the view is laid out, so settings_profile_pic.height is the measured
                // size used as a bound.
                val orientation = Helper.getOrientation(bitmapUri)
                // The two bounds swap when the image is turned a quarter turn. The second bound is
                // the view height whenever max_txtr_size exceeds it, else max_txtr_size. Example:
                // max_txtr_size 4096, limit 512 and view height 300 give (512, 300) for 0 or 180
                // degrees and (300, 512) otherwise.
                if (orientation == 0 || orientation == 180) {
                    bitmap = Helper.decodeSampledBitmapFromStream(
                        bitmapUri, null,
                        Math.min(max_txtr_size, profile_image_size_limit),
                        if (max_txtr_size > settings_profile_pic.height) settings_profile_pic.height else max_txtr_size
                    )
                } else {
                    bitmap = Helper.decodeSampledBitmapFromStream(
                        bitmapUri, null,
                        if (max_txtr_size > settings_profile_pic.height) settings_profile_pic.height else max_txtr_size,
                        Math.min(max_txtr_size, profile_image_size_limit)
                    )
                }
                KateLogger.info(log, LCAT, "Orientation is: $orientation")
                // Rotation is applied after decoding; a null from either step ends the flow before
                // anything is shown or uploaded.
                bitmap = Helper.rotateImage(bitmap, orientation)

                if (bitmap == null) {
                    Toast.makeText(
                        KateMobile.getInstance(),
                        "Picture was not taken properly, please try again",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@post
                }
                // Keeps the aspect ratio with integer math: a limit of 512 and a 2048 by 1536
                // bitmap give a height of 512 * 1536 / 2048 = 384.
                if (bitmap.width > profile_image_size_limit) {
                    val putHeight = (profile_image_size_limit * bitmap.height) / bitmap.width
                    KateLogger.debug(log, LCAT, "new height: $putHeight")
                    bitmap = Bitmap.createScaledBitmap(bitmap, profile_image_size_limit, putHeight, false)
                }
                val finalBitmap = bitmap
                // Starts on Default but sets the image on Main, so the view is touched only from
                // the main thread.
                lifecycleScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        settings_profile_pic.setImageBitmap(finalBitmap)
                    }
                }

                // Uploads the file behind the selected URI, not the scaled bitmap shown above.
                uploadProfilePhoto()

            }
        }
    }

    /**
     * Does nothing when no photo URI is stored or the URI has no path.
     */
    private fun uploadProfilePhoto() = viewModel.selectedProfilePhoto.value?.path?.let {
        viewModel.uploadProfilePhotoCommand(it)
    }


    /**
     * Sends all three switch states, not only the changed one. The result comes back through
     * savingMobileSettings and, on a LegacyRestError, through processFinish.
     */
    private fun savePushNotificationSettings() {
        viewModel.saveMobileSettingsCommand(
            SavePushNotificationData(
                MobileSettingsPushRequest(
                    enabled = notify_receive_switch.isChecked,
                    sound = notify_play_sound_switch.isChecked,
                    vibrate = notify_vibrate_switch.isChecked
                )
            )
        )
    }

    /**
     * Handles failed background tasks by name. A failed "trackClick" still logs out, and a failed
     * "logout" shows a toast. A failed "UpdateSettings" flips the switch recorded in changedID
     * back, with its listener detached so the revert is not sent again. Results without an error
     * are ignored.
     */
    fun processFinish(result: BackgroundData) {
        if (result.hasError()) {
            if (result.task == "trackClick") {
                viewModel.logoutCommand()
            }

            if (result.task == "UpdateSettings") {
                when (changedID) {
                    R.id.notify_receive_switch -> {
                        notify_receive_switch.setOnCheckedChangeListener(null)
                        notify_receive_switch.isChecked = !notify_receive_switch.isChecked
                        notify_receive_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
                    }
                    R.id.notify_play_sound_switch -> {
                        notify_play_sound_switch.setOnCheckedChangeListener(null)
                        notify_play_sound_switch.isChecked = !notify_play_sound_switch.isChecked
                        notify_play_sound_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
                    }
                    R.id.notify_vibrate_switch -> {
                        // revert the vibrate switch
                        notify_vibrate_switch.setOnCheckedChangeListener(null)
                        notify_vibrate_switch.isChecked = !notify_vibrate_switch.isChecked
                        notify_vibrate_switch.setOnCheckedChangeListener(mOnCheckChangedListener)
                    }
                }
                // Cleared after each settings error, so a later error with no new change reverts
                // nothing.
                changedID = -1
            }
            if (result.task == "logout") {
                Toast.makeText(
                    KateMobile.getInstance(),
                    "There was a problem communicating with the server.  Please try again later.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Fills max_txtr_size from OpenGL's GL_MAX_TEXTURE_SIZE only while it is still 0; a
     * one-element array receives the value.
     */
    override fun onResume() {
        super.onResume()

        if (max_txtr_size == 0) {
            val buffer = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, buffer, 0)
            max_txtr_size = buffer[0]
            KateLogger.debug(log, LCAT + "_onResume", "openGL limit: " + buffer[0] + ";\n")
        }
    }

    /**
     * All set in initViews; touching them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var show_logs: TextView
    private lateinit var app_version: TextView
    private lateinit var auto_play_inbox_switch: SwitchCompat
    private lateinit var disable_screen_saver_switch: SwitchCompat
    private lateinit var call_rounting: TextView
    private lateinit var installAlexaSkill: TextView
    private lateinit var privacyPolicy: TextView
    private lateinit var select_sample_rate: TextView
    private lateinit var manageSubscription: TextView
    private lateinit var vm_greeting: TextView
    private lateinit var name_record: TextView
    private lateinit var settings_support_chat: TextView
    private lateinit var logged_in_as: TextView
    private lateinit var back: TextView
    private lateinit var logged_in_number: TextView
    private lateinit var notify_receive_switch: SwitchCompat
    private lateinit var vm_count: TextView
    private lateinit var open_to_new_messages: SwitchCompat
    private lateinit var notify_play_sound_switch: SwitchCompat
    private lateinit var notify_vibrate_switch: SwitchCompat
    private lateinit var settings_log_out: TextView
    private lateinit var copyright_statement: TextView
    private lateinit var linearLayout1: LinearLayout
    private lateinit var block2_2: Group
    private lateinit var block2_3: Group
    private lateinit var rl_notification_settings: TextView

}
