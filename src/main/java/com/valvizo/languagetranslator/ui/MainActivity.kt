/*
 * Hosts the app's toolbar, navigation drawer and NavController in one activity, and answers drawer
 * items, toolbar menu items and the Up button. onCreate wires the toolbar, drawer and
 * NavController together, then uses a shared Handler to start a ForceUpdateChecker after a delay.
 * That checker's callback lands in showForceUpdateDialog. onResume likewise schedules a
 * connectivity check that shows a message dialog when no network is connected. Up either opens the
 * drawer, pops the back stack or, when only one destination is on the stack, restarts the task
 * through a deep link to the nearest enclosing graph that does not start at the current
 * destination.
 */
package com.valvizo.languagetranslator.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.valvizo.languagetranslator.BuildConfig
import com.valvizo.languagetranslator.R
import com.google.android.material.navigation.NavigationView
import unnamed.CloseDialogClickListener
import unnamed.ConfirmDialogClickListener
import unnamed.DialogUtils
import unnamed.ExitDialogListener
import unnamed.ForceUpdateChecker
import unnamed.NavDestinations
import unnamed.NoInternetDialogListener
import unnamed.UpdateDialogListener
import unnamed.UpdateModel
import java.util.ArrayDeque
import java.util.HashSet

/**
 * Implements the drawer item listener and the update-needed callback itself, so it passes this to
 * the NavigationView and to the update checker.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * All four lateinit properties are assigned in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    lateinit var toolbar: Toolbar
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    // Runs the delayed update and connection checks; onDestroy drops what is still pending.
    private val handler = Handler()


    override fun onBackPressed() {

        // An open drawer is closed first and only otherwise does back fall through to normal
        // handling, so one press never does both.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else
            super.onBackPressed()
    }

    private fun checkInternetConnection() {

        // activeNetworkInfo is null when no network is active; both null and a present but
        // unconnected network count as offline.
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (!isConnected) {
            DialogUtils.showMessageDialog(this, getString(R.string.no_internet), false, false, NoInternetDialogListener())

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The start destination of the graph is the only top-level destination
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.add(NavDestinations.findStartDestination(navController.graph).id)
        // setOpenableLayout makes the toolbar show the drawer icon on the top-level destination
        // and an Up arrow elsewhere.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).setOpenableLayout(drawerLayout).build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(navigationView, navController)
        // Setting this listener after setupWithNavController replaces the one that call installed,
        // so drawer clicks are handled only by onNavigationItemSelected, which navigates
        // explicitly for the items that need it.
        navigationView.setNavigationItemSelectedListener(this)

        // Runs 3.5 s after creation on this thread's looper and keeps a reference to this activity
        // until then, unless onDestroy drops it first.
        handler.postDelayed({
            val updateChecker = ForceUpdateChecker.with(this)
            updateChecker.onUpdateNeededListener = this@MainActivity
            val context = updateChecker.context

            // A second checker is built from the context and listener taken from the first one,
            // and only that one is passed to check; with this activity as listener, a reported
            // update ends in showForceUpdateDialog.
            val checker = ForceUpdateChecker(context, updateChecker.onUpdateNeededListener)
            ForceUpdateChecker.check(checker)
        }, 3500)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onNavigateUp(): Boolean {

        // finish runs before super, so the activity closes whatever super returns.
        finish()

        return super.onNavigateUp()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The top-level set is rebuilt from the graph on each call; it holds the same single start
        // destination id as in onCreate.
        val controller = Navigation.findNavController(this, R.id.nav_host_fragment)
        val topLevelDestinations = HashSet<Int>()
        topLevelDestinations.add(NavDestinations.findStartDestination(controller.graph).id)

        // On a top-level destination the drawer opens instead of navigating up
        if (controller.currentDestination != null && NavDestinations.matchDestinations(controller.currentDestination!!, topLevelDestinations)) {
            drawerLayout.openDrawer(GravityCompat.START)
        } else {
            // Graph entries are not counted, so a count of 1 means only the current destination is
            // on the stack and there is nothing to pop.
            if (controller.backStack.count { it.destination !is NavGraph } == 1) {
                val currentDestination = controller.currentDestination!!
                var currentId = currentDestination.id
                var parent = currentDestination.parent
                // Walks outward until a graph whose start is not the child just left. Example: D
                // is the start of G1 and G1 is the start of G2, but G2 starts at S; G1 passes,
                // currentId becomes G1's id, and G2's start S differs, so the task restarts at G2.
                while (parent != null) {
                    if (parent.startDestination != currentId) {
                        // Restart the task at the parent destination through a deep link
                        val context = this
                        var launchIntent: Intent? = null
                        if (context is Activity) {
                            // Relaunches this activity's own class.
                            launchIntent = Intent(context, context.javaClass)
                        } else {
                            val launchIntentForPackage = context.packageManager.getLaunchIntentForPackage(context.packageName)
                            launchIntent = launchIntentForPackage ?: Intent()
                        }
                        // NEW_TASK with CLEAR_TASK discards the current task so the rebuilt stack
                        // replaces it.
                        launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        val graph = controller.graph
                        val startId = parent.id

                        if (graph != null) {
                            // Breadth-first search of the whole graph, nested graphs included, for
                            // the destination whose id is the chosen parent's; the loop stops at
                            // the first match.
                            val deque = ArrayDeque<NavDestination>()
                            deque.add(graph)
                            var matchingDestination: NavDestination? = null
                            while (!deque.isEmpty() && matchingDestination == null) {
                                val destination = deque.poll()
                                if (destination!!.id == startId) {
                                    matchingDestination = destination
                                } else if (destination is NavGraph) {
                                    for (child in destination.iterator()) {
                                        deque.add(child)
                                    }
                                }
                            }
                            // When the search finds nothing, the exception names the id by its
                            // resource name.
                            if (matchingDestination == null) {
                                val dest = context.resources.getResourceName(startId)
                                throw IllegalArgumentException("navigation destination $dest is unknown to this NavController")
                            }
                            // The extra lists ids from the root graph down to the match: the chain
                            // from the match up through its parents is collected and reversed,
                            // giving for example [root, G2].
                            launchIntent.putExtra("android-support-nav:controller:deepLinkIds",
                                generateSequence(matchingDestination) { it.parent }.map { it.id }.toList().reversed().toIntArray())
                        }

                        // The ids extra is absent only when the graph was null and the search was
                        // skipped; then an IllegalStateException is thrown and nothing starts.
                        if (launchIntent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                            if (graph == null)
                                throw IllegalStateException("You must call setGraph() before constructing the deep link")
                            throw IllegalStateException("You must call setDestination() before constructing the deep link")
                        }
                        val taskStackBuilder = TaskStackBuilder.create(context)
                        // addNextIntentWithParentStack also adds the parent activities declared
                        // for this activity ahead of the copy.
                        taskStackBuilder.addNextIntentWithParentStack(Intent(launchIntent))

                        for (i in 0 until taskStackBuilder.intentCount) {
                            // Every intent in the built stack carries the full launch intent under
                            // the deep-link intent key.
                            val managedIntent = taskStackBuilder.editIntentAt(i)!!
                            managedIntent.putExtra("android-support-nav:controller:deepLinkIntent", launchIntent)
                        }

                        taskStackBuilder.startActivities()
                        // Once the new task is started this activity finishes and Up reports
                        // handled.
                        finish()
                        return true
                    }
                    currentId = parent.id
                    parent = parent.parent
                }
                // Reached when every enclosing graph starts at the child below it, so there is no
                // parent to restart at and Up is reported unhandled.
                return false

            } else {
                // With more than one destination on the stack, Up is an ordinary pop and its
                // result is returned.
                return controller.popBackStack()
            }

        }
        return true
    }

    /**
     * Share from the toolbar and from the drawer is one action; a failure to start the chooser is
     * swallowed and the item still counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_share, R.id.nav_share -> {
            try {
                val shareFlow = Intent(Intent.ACTION_SEND)
                shareFlow.type = "text/plain"
                shareFlow.putExtra(Intent.EXTRA_SUBJECT, "Auto Call Recorder.")
                // The store link is built from the application id, so it points at this build's
                // own listing.
                val shareMessage = ("\n" + " Let me recommend you this application\n\n"
                        + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n")
                shareFlow.putExtra(Intent.EXTRA_TEXT, shareMessage)
                startActivity(Intent.createChooser(shareFlow, "Choose One -: "))

            } catch (e: Exception) {
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        // Every item is checked and the drawer closed before dispatch, including items that only
        // start another app or a dialog.
        menuItem.isChecked = true
        drawerLayout.closeDrawers()
        when (menuItem.itemId) {
            R.id.nav_share -> {
                // Works because onOptionsItemSelected matches nav_share as well as action_share.
                onOptionsItemSelected(menuItem)
            }

            R.id.nav_rate_us -> {
                openAppInStore()
            }

            R.id.nav_exit -> {

                Toast.makeText(this, "Logout...", Toast.LENGTH_SHORT).show()
                // What confirming does is left to ExitDialogListener, which receives this
                // activity.
                DialogUtils.showMessageDialog(this, getString(R.string.label_exit), false, true, ExitDialogListener(this))
            }


            R.id.nav_feedback -> {
                val i = Intent(Intent.ACTION_SEND)
                i.type = "text/email"
                // EXTRA_EMAIL takes a String array, so the single recipient goes in as a
                // one-element array.
                i.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("feedback@mail.example"))
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback ")
                i.putExtra(Intent.EXTRA_TEXT, "Dear ...")
                startActivity(Intent.createChooser(i, "Send Feedback:"))
            }
            R.id.nav_about_us -> {
                // These items navigate by the menu item id, so each id must also be a destination
                // in the graph or navigate throws IllegalArgumentException.
                navController.navigate(R.id.nav_about_us, null, null)

            }
            R.id.nav_info -> {
                navController.navigate(R.id.nav_info, null, null)
            }
        }
        // Returning true for every id, including ones no branch matches, keeps the item shown as
        // selected.
        return true

    }

    fun openMarketById(appId: String) {
        // The package name follows "id=" in the store URL
        val parseAppId = appId.split("id\\=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Example: "…/details?id=com.x.app" splits into two parts and index 1 is "com.x.app"; a
        // string without "id=" yields one element and this index throws.
        val appId = parseAppId[1]
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The market scheme is tried first; when no app handles it, ActivityNotFoundException
            // sends the same id to the web store page.
            intent.data = Uri.parse("market://details?id=$appId")
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appId")))
        }

    }

    private fun openAppInStore() {
        val appPackageName = packageName
        try {

            // Uses this app's own package name, with the same market-then-web fallback as
            // openMarketById.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
        }

    }

    override fun onResume() {
        super.onResume()
        // Each resume schedules one more check 2.5 s later; pausing does not cancel it, only
        // onDestroy does.
        handler.postDelayed({
            checkInternetConnection()

        }, 2500)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on this handler, covering the
        // update check and any connectivity checks.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showForceUpdateDialog(updateRequest: UpdateModel) {
        // Called through OnUpdateNeededListener; the model supplies the version text, the title
        // message, the two flags and the store URL.
        val version = updateRequest.latestVersion
        val updateMessage = updateRequest.message

        val updateAppListener = object : UpdateDialogListener {
            override fun onConfirm(dialog: Dialog) {
                // The store opens only when the model both requires and enables an update;
                // otherwise this listener opens nothing.
                if (updateRequest.updateRequired && updateRequest.updateEnabled) {
                    openMarketById(updateRequest.updateUrl)
                }
            }
        }

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_force_update)
        // The window is widened to full width after setContentView, and the transparent background
        // lets the layout draw its own shape.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Not cancelable, so back presses and outside touches do not close it; closing is left to
        // the listeners on imgClose and btnUpdate.
        dialog.setCancelable(false)
        val btnUpdate: Button
        val imgClose: ImageView
        val tvTitle: TextView
        val tvVersion: TextView

        btnUpdate = dialog.findViewById(R.id.btnUpdate)
        imgClose = dialog.findViewById(R.id.imgClose)
        tvTitle = dialog.findViewById(R.id.tvTitle)
        tvVersion = dialog.findViewById(R.id.tvVersion)

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvVersion.text = "V: ${version}"
        tvTitle.text = updateMessage


        btnUpdate.setOnClickListener(ConfirmDialogClickListener(updateAppListener, dialog))
        imgClose.setOnClickListener(CloseDialogClickListener(dialog))
        dialog.show()

    }
}
