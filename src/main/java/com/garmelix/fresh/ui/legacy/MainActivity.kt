/*
 * Runs the legacy sign-in screen, gated on an async security-provider check whose success or
 * tolerated failure both lead to onProviderInstalled. That method wires the view model's LiveData
 * to handlers, and onResume then uses intent extras to pick between showing the login form and
 * retrying a login from stored tokens. Account data from a login is saved, and acceptance of the
 * EULA is tracked per account in a JSON map in settings. Mobile settings are fetched next, then
 * the notification permission is asked, and the user moves on to the voicemail list once the got*
 * flags all hold. Failed view-model calls reach processFinish as BackgroundData and become alert
 * dialogs; shared state lives in fields such as AccountId, login_name, the flags and the dialog
 * references.
 */
package com.garmelix.fresh.ui.legacy

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.transition.TransitionManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import ch.qos.logback.classic.Logger

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.errors.PinRequiredError
import com.garmelix.fresh.ui.core.BasicActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.KateProperties
import com.garmelix.katemobile.MobileSettings
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.notifications.KateNotifID
import com.garmelix.logback.KateLogger
import com.garmelix.utils.KeyboardHeightDetector
import com.garmelix.utils.TextViewLinkMovementStyle

import io.sentry.Sentry

import java.net.HttpURLConnection

import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.slf4j.LoggerFactory

/**
 * Request code for the error dialog; keep it distinct from other request codes here.
 */
private const val ERROR_DIALOG_REQUEST_CODE = 1

/**
 * Same string as the boolean extra that onResume reads to show the login form with an empty
 * password field.
 */
const val JUST_LOGGED_OUT = "just_logged_out"
/**
 * Same string as the key that onGetMobileSettings uses to store the voice length limit.
 */
const val VOICE_LENGTH_LIMIT_KEY = "VOICE_LENGTH_LIMIT_KEY"
/**
 * These three values equal the boolean extra names that onResume checks in order and that the
 * matching lock dialogs remove when OK is pressed.
 */
const val ACCOUNT_LOCKED_EXCEPTION = "account locked"
const val BILLING_LOCKED_EXCEPTION = "billing locked"
const val BILLING_CLOSED_EXCEPTION = "account closed"

/**
 * Listens for keyboard height so the layout can switch between two constraint sets while the soft
 * keyboard is open.
 */
class MainActivity : BasicActivity(), KeyboardHeightDetector.OnKeyboardHeightListener {

    /**
     * Passed to KateLogger together with tags built from LCAT.
     */
    var log: Logger = LoggerFactory.getLogger(MainActivity::class.java) as Logger

    /**
     * Starts true; allclear needs it together with gotsettings and gotgroups before navigation
     * happens.
     */
    var gotcounters = true
    /**
     * Together with isBackPressed, this is read by applicationdidenterbackground to tell a real
     * trip to the background from a back press.
     */
    private var isWindowFocused: Boolean = false
    private var isBackPressed: Boolean = false
    /**
     * Counts error results containing the incorrect-credentials text; above 2, processFinish
     * offers a password reset instead of the plain error.
     */
    private var login_count: Int = 0
    /**
     * Key into the accepted-EULA JSON map; it must be set before checkEULAStatus or onAcceptEULA
     * runs, or the lookup is for the wrong account.
     */
    protected var AccountId: String? = null
    /**
     * Process-wide singleton that holds timing, profiling, api_version, gson and app properties;
     * the login click fetches it again if it is null.
     */
    private var kate: KateMobile? = KateMobile.getInstance()
    /**
     * Built once by showNetworkErrorDialog and reused, so repeated network errors never stack
     * dialogs.
     */
    private var mNoConnectionDialog: AlertDialog? = null
    private lateinit var mainActivityRootView: ConstraintLayout
    private lateinit var mainActivityProgress: ProgressIndicatorView
    /**
     * Only becomes visible once the view model requests a PIN; its text is always sent with the
     * login, and is empty while it is hidden.
     */
    private var mEtEnterPin: EditText? = null
    private var splashDialog: Dialog? = null
    /**
     * Tracks the eye-icon toggle on the password field; it is flipped on each tap of the icon.
     */
    private var showPass: Boolean = false
    /**
     * Kept so that setupLogin, which runs many times, can remove the previous watcher before
     * adding a new one.
     */
    private var loginWatcher: TextWatcher? = null
    /**
     * Monitor held while processFinish shows its alert dialog.
     */
    private val LOCK = Any()
    /**
     * Created once by setupEULADialog and then only shown again by setupEULA, so setupEULADialog
     * must have run first.
     */
    private var eulaDialog: Dialog? = null
    /**
     * Reset to null on every error handled by processFinish, so a dialog from an earlier error is
     * never reused.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Set by fetchSettings as soon as the follow-up initialization is requested.
     */
    var gotgroups: Boolean = false
    /**
     * Set only when mobile settings arrive; it is the last flag allclear waits on before
     * navigation.
     */
    var gotsettings: Boolean = false
    /**
     * True after the user presses login; handleDialogButton then keeps the screen open on errors
     * instead of finishing it.
     */
    private var manual_click_logon: Boolean = false
    /**
     * Set to false when firstTryLogin takes the stored-token path, which makes saveLoginData skip
     * the EULA prompt.
     */
    protected var fresh_login: Boolean = true
    /**
     * Normal holds the layout as cloned; shifted is the same layout with its guidelines moved for
     * an open keyboard.
     */
    private val mConstraintSetNormal = ConstraintSet()
    private val mConstraintSetShifted = ConstraintSet()

    /**
     * Set when onStop finds the window unfocused and cleared again in onStart.
     */
    private var isAppWentToBg: Boolean = false

    /**
     * Last known user name, taken from the login field, app properties or saved settings, in that
     * order of preference.
     */
    protected var login_name: String? = null
    private lateinit var providerInstallerCallback: ProviderInstaller.ProviderInstallListener
    /**
     * Set when the user returns from the Play services error dialog, so onPostResume asks for the
     * provider install once more.
     */
    private var retryProviderInstall = false

    /**
     * Provided by Koin with saved-state support; every network step goes through its commands, and
     * its LiveData drives this screen.
     */
    val viewModel: MainViewModel by stateViewModel()

    /**
     * Reports the failure to Sentry and Crashlytics, then runs the normal setup anyway, so the
     * screen still works with the provider it already has.
     */
    private fun onProviderInstallerNotAvailable(errorCode: Int) {
        // Insecure version of provider installed.
        val exception = Exception("SECURITY PROVIDER INSTALLATION ERROR: $errorCode")

        // Log error but continue on ...
        Sentry.captureException(exception)
        FirebaseCrashlytics.getInstance().recordException(exception)
        onProviderInstalled()
    }

    /**
     * Only the content view and two root views are set up here; the rest of the setup waits in the
     * provider listener until the install check reports back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        KateLogger.debug(log, LCAT + "_onSomething", "Create")
        setContentView(R.layout.activity_main_r5)

        // These two views are lateinit and are needed by onProviderInstalled and setupLogin, so
        // they must be bound before the async install is started.
        mainActivityRootView = findViewById(R.id.mainActivityRootView)!!
        mainActivityProgress = findViewById(R.id.mainActivityProgress)!!

        providerInstallerCallback = object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                this@MainActivity.onProviderInstalled()
            }

            // A user-resolvable error shows the Play services dialog; cancelling that dialog
            // continues without the provider, while finishing it comes back through
            // onActivityResult. Any other error continues right away.
            override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
                val availability = GoogleApiAvailability.getInstance()
                if (availability != null) {
                    if (availability.isUserResolvableError(errorCode)) {
                        // Recoverable error. Show a dialog prompting the user to install it
                        availability.showErrorDialogFragment(this@MainActivity, errorCode, ERROR_DIALOG_REQUEST_CODE) {
                            onProviderInstallerNotAvailable(errorCode)
                        }
                    } else {
                        onProviderInstallerNotAvailable(errorCode)
                    }
                }
            }
        }

        ProviderInstaller.installIfNeededAsync(this, providerInstallerCallback)
    }

    /**
     * The flag is cleared on every resume, so one return from the error dialog causes exactly one
     * retry.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (retryProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, providerInstallerCallback)
        }
        retryProviderInstall = false
    }

    /**
     * Only the request code of the provider error dialog is acted on; the retry itself waits until
     * onPostResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            retryProviderInstall = true
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity starts. Navigation is never blocked for good: a grant or a plain denial
     * both go on, and only a denial with a rationale to show stops at the snackbar.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // FCM SDK (and your app) can post notifications.
                gotoVoiceMailActivity()
            } else {
                // Inform user that that your app will not show notifications.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showRationale()
                } else {
                    gotoVoiceMailActivity()
                }
            }
        }

    /**
     * Below API 33 there is no runtime notification permission, so the user goes straight on; from
     * 33 the request is made only if the permission is not yet granted.
     */
    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                gotoVoiceMailActivity()
            } else {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            gotoVoiceMailActivity()
        }
    }

    /**
     * The snackbar stays until acted on, and maxLines is raised so the long rationale is not cut
     * off. Allow asks again, and a second denial can lead back here.
     */
    private fun showRationale() {
        val snackbar = Snackbar.make(
            findViewById<View>(android.R.id.content)!!,
            getString(R.string.notification_permission_rational),
            Snackbar.LENGTH_INDEFINITE
        )
        val tv = snackbar.view.findViewById<TextView>(com.chat.sdk.R.id.snackbar_text)!!
        tv.maxLines = 99
        snackbar.setAction(R.string.allow) {
            snackbar.dismiss()
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
            .show()
    }

    private fun onProviderInstalled() {
        KeyboardHeightDetector.subscribe(mainActivityRootView, this)
        val mActionBar = findViewById<Toolbar>(R.id.actionBar)

        // setSupportActionBar throws when the window already has an action bar; that is swallowed
        // so setup goes on without the toolbar.
        try {
            setSupportActionBar(mActionBar)
        } catch (e: Throwable) {
            // ignored
        }

        clearContactsOnUpdate()

        // Only builds the dialog; it is shown later by setupEULA when a fresh login has no
        // accepted EULA.
        setupEULADialog()

        getBaseURLandAppEnv()

        //Legal doc
        var copyrightText =
            Helper.getSetting(
                this,
                resources.getString(R.string.copyright_statement),
                ""
            )
        if (copyrightText.isEmpty()) {
            viewModel.getCopyrightCommand()
        }

        mEtEnterPin = findViewById(R.id.editTextPin)

        viewModel.loadingEvent.observe(this, Observer(mainActivityProgress::handleLoadingEvent))

        // Only Error events are handled, by switching on the cause of the wrapped exception;
        // causes not listed here are ignored without any feedback.
        viewModel.viewEvent.observe(this) {
            when (it) {
                is ViewEvent.Error -> {
                    when (val cause = it.exception.cause) {
                        is NetworkNotAvailableError -> {
                            showNetworkErrorDialog()
                        }
                        is LegacyRestError -> {
                            // The REST error already carries a BackgroundData, so it goes through
                            // the same dialog logic as other task failures.
                            processFinish((it.exception.cause as LegacyRestError).backgroundData)
                        }

                        is PinRequiredError -> {
                            // Turns a PIN requirement into an error result carrying the
                            // ambiguous-account notice, which processFinish shows after bringing
                            // back the form.
                            processFinish(BackgroundData(getString(R.string.ambiguous_account_notice)))
                        }

                        else -> {
                            // Unexpected error
                        }
                    }
                }
                else -> {}
            }
        }

        // Accepting the EULA leads to fetchSettings, and the mobile settings reply leads to the
        // permission request and navigation.
        viewModel.onAcceptEULA.observe(this, Observer(::onAcceptEULA))
        viewModel.onGetCopyright.observe(this, Observer(::onGetCopyright))
        viewModel.onGetMobileSettings.observe(this, Observer(::onGetMobileSettings))

        // A null account is ignored; a non-null one starts the chain that saves the account,
        // checks the EULA and fetches settings.
        viewModel.accountInfo.observe(this) {
            if (it != null) getAccountOnSuccess(it)
        }

        // Only true shows the PIN field; nothing here hides it again.
        viewModel.showPin.observe(this) { isPinRequested ->
            if (isPinRequested) showPinView()
        }

        // Takes the constraint snapshots after the layout is fully set up; showPinView takes them
        // again when the PIN field appears.
        cloneConstraintsForShiftedAndNormalView()
    }

    /**
     * Stores the voice length limit and a gson copy of all settings, marks settings as loaded,
     * then asks for the notification permission, which in turn leads to gotoVoiceMailActivity.
     */
    private fun onGetMobileSettings(mobileSettings: MobileSettings) {
        Helper.saveSetting("VOICE_LENGTH_LIMIT_KEY", mobileSettings.voiceLengthLimit)
        Helper.saveSetting(this, "MobileSettings", kate!!.gson.toJson(mobileSettings))

        gotsettings = true

        askNotificationPermission()
    }

    /**
     * An empty text is ignored, so whatever is cached or shown stays; otherwise it is cached and
     * rendered as HTML.
     */
    private fun onGetCopyright(getCopyrightResponse: GetCopyrightResponse) {
        val copyrightText = getCopyrightResponse.text
        if (copyrightText.isNotEmpty()) {
            Helper.saveSetting(
                this,
                resources.getString(R.string.copyright_statement),
                copyrightText
            )
            findViewById<TextView>(R.id.copyright)!!.text =
                Html.fromHtml(copyrightText)
        }
    }

    /**
     * Records acceptance only when an account id is known. For example, a stored map {"1":"true"}
     * with AccountId "2" becomes {"1":"true","2":"true"}. The map is then saved, temporary audio
     * is cleared, and settings are fetched.
     */
    private fun onAcceptEULA(b: Boolean) {
        if (AccountId != null && AccountId!!.isNotEmpty()) {
            val eula: String = Helper.getSetting(this, "accountEULA", "")
            var acceptedEulas = JSONObject()
            try {
                if (eula.isNotEmpty()) {
                    acceptedEulas = JSONObject(eula)
                }
                // isNull is true for a missing key, so an existing entry for this account is left
                // as it is.
                if (acceptedEulas.isNull(AccountId)) {
                    acceptedEulas.putOpt(AccountId, "true")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            Helper.saveSetting(this, "accountEULA", acceptedEulas.toString())
            KateLogger.debug(log, LCAT, "accepted accounts: $acceptedEulas")
            Helper.rmTempAudio("", null)

            // Accepted EULA
            fetchSettings()
        }
    }

    /**
     * The alpha is forced to 1 along with the visibility, and both constraint sets are cloned
     * again. ConstraintSet also stores visibility, so applying an older snapshot on the next
     * keyboard change would hide the field again.
     */
    private fun showPinView() {
        mEtEnterPin!!.visibility = View.VISIBLE
        mEtEnterPin!!.alpha = 1f
        cloneConstraintsForShiftedAndNormalView()
        mEtEnterPin!!.requestFocus()
    }

    /**
     * Both sets start from the current layout; the shifted one moves the logo guideline to the top
     * (0) and the input guideline to 20% of the height, which brings the form up above the
     * keyboard.
     */
    private fun cloneConstraintsForShiftedAndNormalView() {
        mConstraintSetNormal.clone(mainActivityRootView)
        mConstraintSetShifted.clone(mainActivityRootView)
        mConstraintSetShifted.setGuidelinePercent(R.id.guideLogo, 0f)
        mConstraintSetShifted.setGuidelinePercent(R.id.guideInput, .2f)
    }

    private fun setAppBackground() {
        window.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    this,
                    R.color.r5_white_gallery
                )
            )
        )
    }

    /**
     * The login is retried without the form only when stored tokens exist, an account id is saved
     * and that account has accepted the EULA. The root view is hidden so the form does not flash
     * while the view model logs in; otherwise the form is shown.
     */
    private fun firstTryLogin() {
        AccountId = Helper.getSetting(
            this,
            getString(R.string.kate_account_id),
            ""
        )

        if (hasAnyAuthTokens() && AccountId!!.isNotEmpty() && checkEULAStatus()) {
            mainActivityRootView.visibility = View.INVISIBLE
            fresh_login = false
            kate!!.startTime = System.currentTimeMillis()
            // The profiling map is created only when the resource flag is on, and only once.
            if (kate!!.resources.getBoolean(R.bool.profiling_enabled)) {
                if (kate!!.task_profiles == null) {
                    kate!!.task_profiles = HashMap()
                }
            }
            kate!!.api_version = "2"
            viewModel.tryToLoginCommand()
        } else {
            setupLogin()
        }
    }

    /**
     * True when both OAuth parts are non-blank or the JWT key is non-blank. For example, token "a"
     * with an empty secret and no JWT gives false; any non-blank JWT alone gives true.
     */
    private fun hasAnyAuthTokens(): Boolean {
        val settings: SharedPreferences =
            getSharedPreferences("MYPREFS", 0)
        val token: String = settings.getString(getString(R.string.oauth_access_token), "")!!
        val token_secret: String =
            settings.getString(getString(R.string.oauth_access_token_secret), "")!!
        val refresh_token: String = settings.getString("JWT_ACCESS_TOKEN_KEY", "")!!

        KateLogger.debug(
            log,
            LCAT,
            "tokenlen: " + refresh_token.length + "; " + "refresh_token: " + refresh_token.length + "; " + "AccountId: " + AccountId + "; " + "EULA?: " + checkEULAStatus()
        )
        return (!token.isBlank() && !token_secret.isBlank()) || !refresh_token.isBlank()
    }

    /**
     * Runs from onResume, processFinish, saveLoginData and dialog buttons, so it must be safe to
     * repeat: click listeners are replaced, and the text watcher is removed before a new one is
     * added.
     */
    private fun setupLogin() {
        mainActivityRootView.visibility = View.VISIBLE
        kate!!.api_version = "2"

        val refreshToken: String = getSharedPreferences("MYPREFS", 0).getString(
            "JWT_ACCESS_TOKEN_KEY",
            ""
        )!!
        // When the form is shown while a notification id and a JWT still exist, the view model is
        // asked to unsubscribe from notifications.
        if (KateNotifID.exists() && KateNotifID.get() != null && !refreshToken.isBlank()) {
            viewModel.unsubscribeForNotificationCommand()
        }

        setAppBackground()

        val login: EditText = findViewById(R.id.et_login)!!

        val mBtnClear: Button = findViewById(R.id.btn_clear)!!
        mBtnClear.setOnClickListener {
            login.setText("")
        }

        loginWatcher?.let { login.removeTextChangedListener(it) }
        loginWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The clear button is shown only while the login field has text.
                mBtnClear.visibility = when (s.isEmpty()) {
                    true -> View.INVISIBLE
                    else -> View.VISIBLE
                }
            }
        }.also { login.addTextChangedListener(it) }

        // The user name is kept if one is already set, and otherwise loaded from app properties,
        // then from saved settings.
        var kp: KateProperties = kate!!.appProperties
        if (login_name == null || login_name!!.isEmpty()) {
            login_name =
                kp.getString(
                    resources.getString(R.string.kate_login_name),
                    ""
                )
            if (login_name == "") {
                login_name = Helper.getSetting(
                    this,
                    resources.getString(R.string.kate_login_name),
                    ""
                )
            }
        }
        val password: EditText = findViewById(R.id.et_password)!!
        val img: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_eye)
        password.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
        // Index 2 of compoundDrawables is the right-hand drawable that was just set; 76 out of 255
        // makes it look dimmed.
        val dr = password.compoundDrawables[2]
        dr?.alpha = 76 // inactive

        // An ACTION_UP whose rawX lies within the icon's width from the field's right edge counts
        // as a tap on the icon. Returning true consumes that event; any other touch returns false
        // so normal editing goes on.
        password.setOnTouchListener { _View, event ->
            if ((event.action == MotionEvent.ACTION_UP) &&
                (event.rawX >= (password.right - password.compoundDrawables[2].bounds.width()))
            ) {
                showPass = !showPass

                if (showPass) {
                    password.compoundDrawables[2].alpha = 255
                    password.transformationMethod = (HideReturnsTransformationMethod.getInstance())
                } else {
                    password.compoundDrawables[2].alpha = 76
                    password.transformationMethod = (PasswordTransformationMethod.getInstance())
                }
                return@setOnTouchListener true
            } else {
                return@setOnTouchListener false
            }
        }
        // A known user name is filled in, and focus goes to the PIN field if it is visible,
        // otherwise to the password field.
        if (login_name != "") {
            login.setText(login_name)
            mEtEnterPin?.let {
                if (it.visibility == View.VISIBLE) {
                    it.requestFocus()
                } else {
                    password.requestFocus()
                }
            } ?: let {
                password.requestFocus()
            }
        }

        // A password saved in app properties by an earlier login is filled in.
        val password_val =
            kp.getString(
                resources.getString(R.string.kate_account_pass),
                ""
            )
        if (password_val != "") {
            password.setText(password_val)
        }
        // Checks for a network, strips all spaces from the login ("a b" becomes "ab"), requires
        // both fields to be non-empty, and saves the password to app properties before the view
        // model logs in with the PIN text.
        findViewById<Button>(R.id.btn_login)!!.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                manual_click_logon = true
                if (kate == null) kate = KateMobile.getInstance()

                kate!!.startTime = System.currentTimeMillis()
                if (kate!!.resources.getBoolean(R.bool.profiling_enabled)) {
                    if (kate!!.task_profiles == null) {
                        kate!!.task_profiles = HashMap()
                    }
                }
                if (Helper().haveNetworkConnection(this@MainActivity)) {
                    val login_val = login.text.toString().replace(" ", "")
                    val login_len = login_val.length
                    login_name = login_val
                    val password_val2 = password.text.toString()
                    val password_len = password_val2.length

                    if (login_len != 0 && password_len != 0) {
                        try {
                            kp.setString(
                                resources.getString(R.string.kate_account_pass),
                                password_val2
                            )
                            viewModel.loginCommand(
                                login_val,
                                password_val2,
                                (mEtEnterPin as EditText).text.toString()
                            )
                        } catch (ex: Exception) {
                            val message: String =
                                ("Could not login: " + ex.javaClass.simpleName) +
                                        " cause: " + ex.message
                            val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                            builder.setMessage("Could not login: " + ex.javaClass.simpleName)
                                .setCancelable(true)
                                .setNegativeButton("Ok", null)
                            builder.create().show()
                            ex.printStackTrace()
                            Helper.logException(
                                "login",
                                this@MainActivity,
                                message,
                                ex.javaClass.simpleName,
                                "has_internet",
                                ""
                            )
                        }
                    } else {
                        // This dialog cannot be cancelled, so it must be closed with its button.
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                        builder.setTitle("Error")
                            .setMessage("Please enter your username and password.")
                            .setCancelable(false)
                            .setNegativeButton("Dismiss", null)
                        val alert: AlertDialog = builder.create()
                        alert.show()
                    }
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                    builder.setMessage("No data connection. Please enable a data connection and try again.")
                        .setCancelable(true)
                        .setNegativeButton("Ok", null)
                    builder.create().show()
                }
            }
        })
        val box: CheckBox = findViewById(R.id.show_password)!!
        // This checkbox is separate from the eye icon. A null transformation shows plain text, and
        // the selection puts the cursor back at the end of the text.
        box.setOnCheckedChangeListener { buttonView, isChecked ->
            password.transformationMethod = if (isChecked) null else PasswordTransformationMethod()
            password.setSelection(password.length())
        }
        val tv: TextView = findViewById(R.id.password_reset_link)!!
        TextViewLinkMovementStyle.setup(tv)

        // Set legal doc
        val copyright = findViewById<TextView>(R.id.copyright)!!
        val t = copyright.text.toString()
        if (t.isEmpty()) {
            var copyright_text = Helper.getSetting(
                this,
                resources.getString(R.string.copyright_statement),
                ""
            )
            if (copyright_text.isNotEmpty()) {
                copyright.text = Html.fromHtml(copyright_text)
            }
        }

        // A splash dialog that is showing is dismissed after splash_dialog_time milliseconds. Its
        // dismiss listener removes the pending runnable and clears the field, so an early
        // dismissal leaves no stale callback.
        if (splashDialog != null) {
            if (splashDialog!!.isShowing) {
                val handler = Handler()
                val runnable = Runnable {
                    if (splashDialog != null) {
                        if (splashDialog!!.isShowing) {
                            splashDialog!!.dismiss()
                        }
                    }
                }

                splashDialog!!.setOnDismissListener {
                    handler.removeCallbacks(runnable)
                    splashDialog = null
                }

                handler.postDelayed(
                    runnable,
                    resources.getInteger(R.integer.splash_dialog_time).toLong()
                )
            }
        }
    }

    /**
     * Caches the whole account JSON and then lets Helper.saveLoginData decide. On success, a
     * stored-token login or an accepted EULA goes straight to fetchSettings, while a fresh login
     * without acceptance shows the EULA. On failure the form comes back.
     */
    @Throws(JSONException::class)
    fun saveLoginData(json: JSONObject) {
        Helper.saveSetting(this, "GetAccount", json.toString())
        if (Helper.saveLoginData(this, json)) {
            val eulaAccepted = checkEULAStatus()
            KateLogger.debug(log, LCAT, "AccountId: " + AccountId + "; " + "EULA?: " + checkEULAStatus())
            if (!fresh_login || eulaAccepted) {
                fetchSettings()
            } else if (!isFinishing) {
                setupEULA()
            }
        } else {
            setupLogin()
        }
    }

    /**
     * Looks up AccountId in the stored JSON map; a missing or unparsable map counts as not
     * accepted.
     */
    private fun checkEULAStatus(): Boolean {
        try {
            val eula = JSONObject(
                Helper.getSetting(
                    this,
                    "accountEULA",
                    ""
                )
            )
            KateLogger.debug(log, LCAT, "accepted accounts: $eula")
            return !eula.isNull(AccountId)
        } catch (e: JSONException) {
            return false
        }
    }

    /**
     * Marks groups as loaded as soon as the follow-up initialization is requested, not when its
     * data arrives.
     */
    protected fun fetchSettings() {
        viewModel.continueInitAppAfterAccountDataCommand()
        gotgroups = true
    }

    /**
     * Results without an error are ignored. Errors from trackLogin and notification deregistration
     * only clear the manual-login flag; any other error brings back the form and picks one dialog:
     * a password-reset offer, an unsupported-TLS exit, or the error text itself.
     */
    fun processFinish(result: BackgroundData) {
        val task = result.task
        if (result.hasError()) {
            FirebaseCrashlytics.getInstance()
                .log(LCAT + "_processFinish Error on " + task + ": " + result.error)
            if (task == "trackLogin" || task == HttpTasks.DeregisterFromNotification.alias) {
                if (manual_click_logon) {
                    manual_click_logon = false
                }
            } else {
                setupLogin()
                val builder = AlertDialog.Builder(this)
                mAlertDialog = null
                // The match leaves out the first letter, so the text matches with either "The" or
                // "the" in front. For example, the third such error gives login_count 3, which is
                // above 2, and brings up the reset prompt.
                if (result.error.contains("he credentials you provided are incorrect")) {
                    login_count += 1
                }
                if (result.error.contains("he credentials you provided are incorrect") && login_count > 2) {
                    builder.setMessage("Looks like you're having problems logging in, would you like to reset your password?")
                        .setCancelable(true)
                        .setNegativeButton(
                            "No"
                        ) { dialog, id -> }
                        .setPositiveButton(
                            "Ok"
                        ) { dialog, id ->
                            val resetPasswordLink =
                                getString(R.string.url_reset_password)
                            val intent =
                                Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(resetPasswordLink)
                            try {
                                this.startActivity(intent)
                            } catch (ex: Exception) {
                                Toast.makeText(
                                    this,
                                    "It seems like you don't have browser, please install it and try again",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Only Ok resets the counter; choosing No leaves it above 2, so each
                            // later credential error offers the reset again.
                            login_count = 0
                        }
                    mAlertDialog = builder.create()
                } else if (result.error.contains("TLS") &&
                    result.error.contains("protocol") &&
                    result.error.contains("not support")
                ) {
                    builder.setMessage("This version of the application is no longer supported on your device.\nFor security reasons, the weak protocol TLS 1.0 is no longer allowed.")
                        .setCancelable(false)
                        .setNegativeButton(
                            "Ok"
                        ) { dialog, id -> onBackPressed() }
                    mAlertDialog = builder.create()
                } else {
                    // An empty error is replaced with the generic message and code 500, so the
                    // fallback dialog always has text.
                    if (result.error.isEmpty())
                        result.setError(
                            getString(R.string.error_body_generic),
                            500
                        )
                }
                // A failed EULA acceptance also clears the stored session.
                if (task == "acceptEULA") {
                    clearSettingsForLogoutOrFailedLogin(task)
                }
                var buttonText = "OK"
                if (result.hasButtonText()) {
                    buttonText = result.buttonText
                }
                // The generic dialog is built only when neither special case built one; its button
                // text comes from the result when one is set.
                if (mAlertDialog == null) {
                    builder.setMessage(result.error).setCancelable(true)
                        .setNegativeButton(
                            buttonText
                        ) { dialog, id -> handleDialogButton(result) }
                    mAlertDialog = builder.create()
                }

                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // since showing a dialog on a dead window throws. The message view exists only
                // after show, which is why it is centred afterwards.
                if (!mAlertDialog?.isShowing!!) {
                    synchronized(LOCK) {
                        if (!isFinishing && !isDestroyed) {
                            mAlertDialog?.show()
                            val textView = mAlertDialog?.findViewById<TextView>(android.R.id.message)
                            textView?.gravity = Gravity.CENTER
                        }
                    }
                }
            }
        }
    }

    /**
     * isNeedToExit always closes the screen. Otherwise, an automatic login whose error code is not
     * 401, 403 or 422 closes it too; for example, code 500 with manual_click_logon false finishes,
     * while a manual login stays. Codes 701 and 702 then also open a page in the browser.
     */
    private fun handleDialogButton(result: BackgroundData) {
        if (result.isNeedToExit) {
            finish()
            return
        } else if (!manual_click_logon &&
            result.errorCode != HttpURLConnection.HTTP_UNAUTHORIZED &&
            result.errorCode != HttpURLConnection.HTTP_FORBIDDEN &&
            result.errorCode != 422
        ) {
            finish()
        }
        if (result.errorCode == 701) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://billing.example")
                )
            )
        }
        if (result.errorCode == 702) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://reset.example")
                )
            )
        }
    }

    /**
     * OK removes the extra so onResume does not show this dialog again, then opens the reset page
     * in the browser.
     */
    fun showAccountLockedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.account_was_locked)).setCancelable(true)
            .setNegativeButton(
                R.string.ok
            ) { dialog, id ->
                intent.removeExtra("account locked")
                val i =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://reset.example")
                    )

                dialog.dismiss()
                startActivity(i)
            }
        builder.show()
    }

    /**
     * Same flow as the account-locked dialog, but it removes the billing-locked extra and opens
     * the billing page.
     */
    fun showBillingLockedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.billing_was_locked)).setCancelable(true)
            .setNegativeButton(
                R.string.ok
            ) { dialog, id ->
                intent.removeExtra("billing locked")
                dialog.dismiss()
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://billing.example")
                    )
                )
            }
        builder.show()
    }

    /**
     * Same flow again, for the account-closed extra.
     */
    fun showBillingClosedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.billing_was_closed)).setCancelable(true)
            .setNegativeButton(
                R.string.ok
            ) { dialog, id ->
                intent.removeExtra("account closed")
                dialog.dismiss()
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://billing.example")
                    )
                )
            }
        builder.show()
    }

    /**
     * Does nothing until allclear holds. Otherwise it opens the voicemail list on top of a cleared
     * stack, passes on notification and playback extras, then finishes this activity with a fade.
     */
    private fun gotoVoiceMailActivity() {
        if (allclear()) {
            startActivity(
                Intent(this, VoiceMailsActivity::class.java).apply {

                    // Inside apply, intent still means this activity's launch intent, because
                    // Intent itself has no such property; extras are copied from there into the
                    // new intent.
                    val fromNotif = intent.getIntExtra("from_notif", 0)
                    if (fromNotif != 0) putExtra("from_notif", fromNotif)

                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                    putExtra("LOGIN_TYPE_KEY", viewModel.trackClickEventLoginType)

                    val currentlyPlayingVoicemail = intent.getStringExtra(
                        "CURRENTLY_PLAYING_VOICE_MESSAGE_ID"
                    )
                    currentlyPlayingVoicemail?.let {
                        putExtra(
                            "CURRENTLY_PLAYING_VOICE_MESSAGE_ID",
                            it
                        )
                    }
                }
            )
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Unsubscribes from notifications, clears stored settings and contacts, then writes the base
     * URL again so it is set after the clear.
     */
    private fun clearSettingsForLogoutOrFailedLogin(reason: String) {
        // Unsubscribe for separate notification
        viewModel.unsubscribeForNotificationCommand()
        Helper.clearSettingForLogout(baseContext, reason)
        Helper.clearContacts(this)
        getBaseURLandAppEnv()
    }

    /**
     * Contacts are cleared once for version code 23 and a marker is saved so later starts skip it;
     * if the package lookup fails, the code stays 0 and nothing happens.
     */
    protected fun clearContactsOnUpdate() {

        var versionCode = 0
        try {
            val pInfo = this.packageManager.getPackageInfo(
                this.packageName,
                0
            )
            versionCode = pInfo.versionCode
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }
        if (versionCode == 23) {
            if (Helper.getSetting(
                    this,
                    "current_verison",
                    ""
                ) != "23"
            ) {
                Helper.clearContacts(this)
                Helper.saveSetting(this, "current_verison", "23")
            }
        }
    }

    /**
     * Builds a full-screen dialog that cannot be cancelled. Cancel closes it and logs out; Accept
     * closes it and asks the view model to accept, and the result comes back through onAcceptEULA.
     */
    private fun setupEULADialog() {
        eulaDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = layoutInflater.inflate(R.layout.eula_layout, null, false)
        eulaDialog!!.setContentView(view)
        eulaDialog!!.setCancelable(false)

        val cancel = eulaDialog!!.findViewById<Button>(R.id.cancel)!!
        cancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                eulaDialog!!.cancel()
                // The session is cleared once the logout has ended, so that the logout carries this
                // session's tokens and no later sign-in's.
                viewModel.logoutCommand { clearSettingsForLogoutOrFailedLogin("cancelEULADialog") }
            }
        })
        val accept = eulaDialog!!.findViewById<Button>(R.id.accept)!!
        accept.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                eulaDialog!!.cancel()
                viewModel.acceptEULACommand()
            }
        })

        eulaDialog!!.setOnShowListener { }
    }

    /**
     * Shows the EULA page with both buttons disabled and a progress indicator; they are enabled
     * only in onPageFinished, so the user cannot answer before the page has loaded.
     */
    private fun setupEULA() {
        eulaDialog!!.show()
        val cancel = eulaDialog!!.findViewById<View>(R.id.cancel)!!
        cancel.isEnabled = false
        val accept = eulaDialog!!.findViewById<View>(R.id.accept)!!
        accept.isEnabled = false
        val eulaWebView = eulaDialog!!.findViewById<WebView>(R.id.webView1)!!

        viewModel.showProgress(R.string.loading_legal_docs)
        eulaWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                KateLogger.debug(
                    log,
                    LCAT + "_WebView:onReceivedSslError",
                    "On Received SSL Error"
                )

                // Never accept an invalid certificate; the default handling cancels the load.
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView, url: String) {
                viewModel.hideProgress()
                eulaDialog!!.findViewById<View>(R.id.cancel)!!.isEnabled = true
                eulaDialog!!.findViewById<View>(R.id.accept)!!.isEnabled = true
            }

            // A load error shows a toast with the WebView's description; the buttons stay disabled
            // unless onPageFinished also runs.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                KateLogger.debug(
                    log,
                    LCAT + "_WebView:onPageFinished",
                    "Error received on loadurl."
                )
                Toast.makeText(applicationContext, "Oh no! $description", Toast.LENGTH_SHORT).show()
            }

            override fun onLoadResource(view: WebView, url: String) {
            }
        }

        // The user agent carries the package version name, or the saved app version when the
        // package info has none, plus the SDK level and release.
        if (kate!!.pInfo != null && kate!!.pInfo.versionName != null && kate!!.pInfo.versionName!!.length != 0) {
            eulaWebView.settings.userAgentString =
                "MobileClient/" + kate!!.pInfo.versionName + " (Android; SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + "))"
        } else {
            eulaWebView.settings.userAgentString =
                "MobileClient/" + Helper.getSetting(
                    this,
                    getString(R.string.app_version),
                    ""
                ) + " (Android; SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + "))"
        }

        eulaWebView.loadUrl("https://api.example/static/android-eula.html")
    }

    /**
     * Clears the current-activity registration that onResume sets, so the singleton does not hold
     * this activity while it is paused.
     */
    override fun onPause() {
        KateLogger.debug(log, LCAT + "_onSomething", "Pause")
        super.onPause()
        KateMobile.setCurrentActivity(null)
    }

    override fun onDestroy() {
        KateLogger.debug(log, LCAT + "_onSomething", "Destroy")

        super.onDestroy()
    }

    /**
     * Intent extras are checked in a fixed order: error notice, account locked, billing locked,
     * account closed, just logged out. Only when none is present, and settings have not yet
     * arrived, is the stored-token login tried.
     */
    override fun onResume() {
        KateLogger.debug(log, LCAT + "_onSomething", "Resume")
        KateMobile.setCurrentActivity(this)
        // The error notice is removed at once so it shows only once; its OK button brings back the
        // form, and the password is cleared now.
        if (intent.hasExtra("error_notice")) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage(intent.getStringExtra("error_notice")).setCancelable(true)
                .setNegativeButton(
                    "OK"
                ) { dialog, id -> setupLogin() }
            val alert: AlertDialog = builder.create()
            alert.show()
            intent.removeExtra("error_notice")
            val password: EditText = findViewById(R.id.et_password)!!
            password.setText("")
        } else if (intent.getBooleanExtra("account locked", false)) {
            setupLogin()
            showAccountLockedDialog()
        } else if (intent.getBooleanExtra("billing locked", false)) {
            setupLogin()
            showBillingLockedDialog()
        } else if (intent.getBooleanExtra("account closed", false)) {
            setupLogin()
            showBillingClosedDialog()
        } else if (intent.getBooleanExtra("just_logged_out", false)) {
            setupLogin()
            val password: EditText = findViewById(R.id.et_password)!!
            password.setText("")
        } else if (viewModel.onGetMobileSettings.value == null) {
            firstTryLogin()
        }

        super.onResume()
    }

    /**
     * A focus loss caused by a back press is treated as still focused. For example, back press,
     * then focus lost, then onStop: isWindowFocused stays true and the EULA logout is not
     * triggered.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        isWindowFocused = hasFocus
        if (isBackPressed && !hasFocus) {
            isBackPressed = false
            isWindowFocused = true
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Called from onStop. An unfocused window counts as going to the background, and a EULA dialog
     * still showing at that point is dismissed and logs the user out, clearing the session after
     * the logout.
     */
    fun applicationdidenterbackground() {
        if (!isWindowFocused) {
            isAppWentToBg = true
            KateLogger.debug(log, LCAT, "supposedly this means home was pressed.")

            eulaDialog?.let {
                if (it.isShowing && !isFinishing) {
                    it.dismiss()
                    viewModel.logoutCommand { clearSettingsForLogoutOrFailedLogin("appCollapsedWhenEulaDialogIsShown") }
                }
            }
        }
    }

    /**
     * Only resets the background flag; nothing else is resumed.
     */
    private fun applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false
        }
    }

    override fun onBackPressed() {
        isBackPressed = true
        KateLogger.debug(log, LCAT, "onBackPressed")
        super.onBackPressed()
    }


    override fun onStart() {
        KateLogger.debug(
            log,
            LCAT + "_onSomething",
            "Start. isAppWentToBg " + isAppWentToBg
        )
        applicationWillEnterForeground()
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        KateLogger.debug(log, LCAT + "_onSomething", "Stop")
        applicationdidenterbackground()
    }

    /**
     * True once counters, settings and groups have all been loaded.
     */
    private fun allclear(): Boolean {
        // Navigation in gotoVoiceMailActivity waits until all three flags hold.
        return gotcounters && gotsettings && gotgroups
    }

    /**
     * Animates between the two snapshots: any positive height, for example 800, applies the
     * shifted set, and 0 applies the normal one.
     */
    override fun onKeyboardHeightChange(height: Int) {
        TransitionManager.beginDelayedTransition(mainActivityRootView)

        val constrainSet = if (height > 0) {
            mConstraintSetShifted
        } else {
            mConstraintSetNormal
        }

        constrainSet.applyTo(mainActivityRootView)
    }

    /**
     * The dialog is created on first use; its Ok closes the activity, and it is not shown again
     * while it is already visible or the activity is finishing.
     */
    private fun showNetworkErrorDialog() {
        if (mNoConnectionDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("No data connection. Please enable a data connection and try again.")
                .setCancelable(true)
                .setNegativeButton(
                    "Ok"
                ) { _, _ -> finish() }
            mNoConnectionDialog = builder.create()
        }
        if (!isFinishing && !mNoConnectionDialog!!.isShowing) {
            mNoConnectionDialog?.show()
        }
    }

    /**
     * Builds the display name, with first_name "X" and last_name "" giving "X", and stores it with
     * the API key, JWT and endpoint values. It then resolves AccountId and passes the account on
     * as JSON to saveLoginData, which drives the EULA and settings steps.
     */
    private fun getAccountOnSuccess(account_info: AccountInfo) {
        var name: String? = account_info.first_name + if (account_info.last_name.isNotEmpty()) {
            " " + account_info.last_name
        } else {
            ""
        }

        FirebaseCrashlytics.getInstance().setUserId(account_info.account_number)

        val kp = kate!!.appProperties
        kp.setString(
            resources.getString(R.string.logged_in_as),
            name
        )
        Helper.saveSetting(
            this,
            getString(R.string.logged_in_as),
            name
        )
        Helper.saveSetting(
            this,
            getString(R.string.katemsg_api_key),
            account_info.katemsg_api_key
        )
        Helper.saveSetting(
            this,
            "jwt",
            account_info.jwt
        )
        Helper.saveSetting(
            this,
            getString(R.string.hqa),
            account_info.hqa
        )
        Helper.saveSetting(
            this,
            getString(R.string.aws_api_endpoint),
            account_info.aws_api_endpoint
        )
        Helper.saveSetting(
            this,
            "EXTRA_FEATURES_KEY",
            account_info.extraFeatures
        )
        // AccountId is looked up in app properties, then MYPREFS, then the account number, and
        // each source found is saved back to the others. It must be set before saveLoginData,
        // whose EULA check is keyed on it.
        AccountId =
            kp.getString(resources.getString(R.string.kate_account_id), "")
        if (AccountId == "") {
            AccountId =
                getSharedPreferences("MYPREFS", 0)
                    .getString(
                        resources.getString(R.string.kate_account_id),
                        ""
                    )
            if (AccountId!!.isEmpty()) {
                AccountId = account_info.account_number
                if (AccountId != "") {
                    Helper.saveSetting(
                        this,
                        resources.getString(R.string.kate_account_id),
                        AccountId
                    )
                }
            }
            if (AccountId != "") {
                kp.setString(
                    resources.getString(R.string.kate_account_id),
                    AccountId
                )
            }
        }
        if (AccountId!!.isNotEmpty())
            KateLogger.debug(log, LCAT, "kate_id=$AccountId")

        // The account is turned into JSON with gson; if that JSON cannot be parsed, the error is
        // only printed and no further step follows.
        try {
            val jso: JSONObject = JSONObject(kate!!.gson.toJson(account_info))
            saveLoginData(jso)
        } catch (je: JSONException) {
            je.printStackTrace()
        }

        // The user name is loaded again after the save and copied into app properties when only
        // saved settings have it.
        login_name = kp.getString(
            resources.getString(R.string.kate_login_name),
            ""
        )
        if (login_name == "") {
            login_name = Helper.getSetting(
                this,
                resources.getString(R.string.kate_login_name),
                ""
            )
            if (login_name != "") {
                kp.setString(
                    resources.getString(R.string.kate_login_name),
                    login_name
                )
                KateLogger.debug(
                    log,
                    "login_name",
                    login_name + "(" + kp.getString(
                        resources.getString(R.string.kate_login_name),
                        ""
                    ) + ")"
                )
            }
        }
    }

    /**
     * Writes the fixed base URL on every call, overwriting any stored value.
     */
    @Deprecated("")
    private fun getBaseURLandAppEnv() {
        Helper.saveSetting(this, "base_url", "https://api.example/v3/")
    }

    companion object {
        /**
         * Prefix for every log tag written by this activity.
         */
        private const val LCAT = "MainActivity"
    }
}
