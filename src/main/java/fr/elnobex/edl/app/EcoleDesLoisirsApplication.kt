package fr.elnobex.edl.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import com.batch.android.Batch
import com.batch.android.BatchActivityLifecycleHelper
import com.batch.android.BatchDeeplinkInterceptor
import com.batch.android.BatchNotificationInterceptor
import com.batch.android.json.JSONObject
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.di.databaseModule
import fr.elnobex.edl.di.eventManagerModule
import fr.elnobex.edl.di.networkingModule
import fr.elnobex.edl.di.repositoryModule
import fr.elnobex.edl.di.securityModule
import fr.elnobex.edl.di.stripeModule
import fr.elnobex.edl.di.uiManagerModule
import fr.elnobex.edl.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects

class EcoleDesLoisirsApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Koin is started before the notification and Batch setup, so the modules are loaded
        // before anything below runs.
        startKoin {
            androidContext(this@EcoleDesLoisirsApplication)
            loadKoinModules(
                listOf(
                    securityModule,
                    networkingModule,
                    databaseModule,
                    eventManagerModule,
                    repositoryModule,
                    stripeModule,
                    viewModelModule,
                    uiManagerModule
                )
            )
        }

        createNotificationChanel()
        setupBatch()
        getKeyHash()
    }

    companion object {
        /**
         * Only NOTIFICATION_CHANNEL_ID is created in this class, and NOTIFICATION_CHANNEL_AUDIO_ID
         * is not registered here.
         */
        const val NOTIFICATION_CHANNEL_ID = "edl_notification_channel_id"
        const val NOTIFICATION_CHANNEL_AUDIO_ID = "edl_notification_channel_audio"
        const val AUTHENTICATION_SHARED_PREFERENCE = "authentication_preference"
    }


    /**
     * Channels exist only from Android 8 onward. Calling this on every launch with the same id
     * only updates the name and description.
     */
    private fun createNotificationChanel() {
        // Ajout d'un canal si sous Android 8 et plus haut
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Nom de l'application
            val appName = applicationContext.getString(R.string.app_notification_channel_name)

            // Définition de la description
            val description =
                applicationContext.getString(R.string.app_notification_channel_description)

            // Création de la notification
            val channel =
                NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW)

            // Visibilité, badge et description du canal
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
            channel.setShowBadge(true)
            channel.description = description

            // Enregistrement du canal
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // IMPORTANCE_LOW posts to this channel without sound. VISIBILITY_PRIVATE hides the
            // content on a secure lock screen.
            notificationManager.createNotificationChannel(channel)
        }
    }


    /**
     * Batch.start comes before the icon, color and interceptor settings, which only apply to the
     * started service.
     */
    private fun setupBatch() {
        // Clé de connexion avec le service Batch
        val apiKey = "YOUR_BATCH_API_KEY"
        // Démarrage du service Batch
        Batch.start(apiKey)

        // The returned id is not kept.
        Batch.User.getInstallationID()

        // Ajout de l'icon de la notification système
        Batch.Push.setSmallIconResourceId(R.mipmap.ic_launcher)
        // Ajout de la couleur de la notification système
        Batch.Push.setNotificationsColor(ContextCompat.getColor(this, R.color.color_primary))

        // Redirection lors de l'appui sur une notification push
        Batch.Push.setNotificationInterceptor(NotificationInterceptor())

        // Suivi du cycle de vie des activités par Batch
        registerActivityLifecycleCallbacks(BatchActivityLifecycleHelper())

        // Interception des actions batch
        Batch.Actions.setDeeplinkInterceptor(object : BatchDeeplinkInterceptor {
            // The activity is started here and the same intent is returned as well. NEW_TASK is
            // needed because the start uses the application context, and CLEAR_TASK drops any
            // existing stack before MainActivity opens.
            override fun getIntent(context: Context, deeplink: String): Intent? {
                // Création de l'intent
                val intent = Intent(context, MainActivity::class.java)
                // Envoi des paramètres à l'activité appelée
                intent.putExtra("deeplink", deeplink)
                // Ouverture de l'activity sur une nouvelle task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Annule toutes les activity ouvertes
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // Annule les activités au-dessus de l'activité cible
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Réutilise l'activité si elle est déjà au sommet
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Appel de la nouvelle activité
                this@EcoleDesLoisirsApplication.startActivity(intent)
                // Renvoie l'intent
                return intent
            }

            override fun getTaskStackBuilder(context: Context, deeplink: String): TaskStackBuilder? {
                return null
            }
        })

        // This writes the installation id to standard output on every launch.
        System.out.println(" Batch installation id ${Batch.User.getInstallationID()}")
    }

    /**
     * Méthode pour récupérer et générer la clé SHA1
     */
    private fun getKeyHash() {
        // Utiliser un PackageManager pour récupérer la clé SHA1
        try {
            // Récupération de l'objet retourné par le PackageManager
            val info =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Pour chaque signature, on la transforme en string qu'on encode
            for (signature in info.signatures.orEmpty()) {
                // "SHA" yields a 20-byte SHA-1 digest, which Base64 turns into 28 characters with
                // padding. DEFAULT also appends a newline.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // One line is logged for each signing certificate. A failure to read the package
                // or the digest is skipped without any log.
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignoré
        } catch (e: NoSuchAlgorithmException) {
            // Ignoré
        }
    }

    /**
     * Classe interne permettant la redirection dans l'application lors de l'appuie sur la
     * notification push
     */
    class NotificationInterceptor : BatchNotificationInterceptor() {
        /**
         * The default builder is always returned. Only its content intent changes, and only when
         * the link parses and every step succeeds.
         */
        override fun getPushNotificationCompatBuilder(
            context: Context,
            defaultBuilder: NotificationCompat.Builder,
            pushIntentExtras: Bundle,
            notificationId: Int
        ): NotificationCompat.Builder {
            // On utilise un try catch car dans certains cas des exceptions peuvent apparaitre
            try {
                // On récupére le lien envoyé dans notre cas un deeplink
                var url: String?
                url = JSONObject(Objects.requireNonNull(pushIntentExtras.getString("com.batch"))).optString("l")
                // Contrôle pour savoir si c'est un deeplink
                if (url != null) {
                    // Analyse du lien
                    val uri = Uri.parse(url)
                    // Initialisation du nav deep link builder
                    val nb = NavDeepLinkBuilder(context).setComponentName(MainActivity::class.java)
                    // Contrôle pour exécuter la bonne action suivant le lien
                    when {
                        // The first matching branch wins, so this order decides the target when a
                        // link holds several keywords. A link with both "news" and "product" opens
                        // the product page.
                        url.contains("product") -> {
                            // Redirection vers la fiche produits
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_discover)
                                .setDestination(R.id.sub_navigation_graph_product_metadata)
                                .setArguments(bundleOf("arg_key_product_id" to (uri.getQueryParameter("product_id")
                                    ?: "").toInt()))
                        }
                        url.contains("news") -> {
                            // Redirection vers l'actualité
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_discover)
                                .setDestination(R.id.fragment_news_details)
                                .setArguments(bundleOf("arg_key_news_id" to (uri.getQueryParameter(if (url.contains("news_id")) "news_id" else "id")
                                    ?: "").toInt()))

                        }
                        // Series links read "serie_id", in the singular. Every other link in this
                        // branch reads "heroe_id".
                        url.contains("heroes") || url.contains("series") -> {
                            // Redirection vers le héros
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_search)
                                .setDestination(R.id.fragment_hero_details)
                                .setArguments(bundleOf("arg_key_hero_id" to (uri.getQueryParameter(if (url.contains("series")) "serie_id" else "heroe_id")
                                    ?: "").toInt()))
                        }
                        url.contains("authors") -> {
                            // Redirection vers l'auteur
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_search)
                                .setDestination(R.id.fragment_author_details)
                                .setArguments(bundleOf("arg_key_author_id" to (uri.getQueryParameter("authors_id")
                                    ?: "").toInt()))
                        }
                        url.contains("reading_lists") -> {
                            // Redirection vers la liste de lecture
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_search)
                                .setDestination(R.id.fragment_reading_list_details)
                                .setArguments(bundleOf("arg_key_reading_list_id" to (uri.getQueryParameter("reading_lists_id")
                                    ?: "").toInt()))
                        }
                        // This branch also catches "sub_themes" links, since they contain
                        // "themes". The inner check then reads sub_themes_id instead of themes_id.
                        url.contains("sub_themes") || url.contains("themes") -> {
                            // Redirection vers le thème
                            nb.setGraph(fr.elnobex.edl.R.navigation.navigation_graph_search)
                                .setDestination(R.id.fragment_theme_details)
                                .setArguments(bundleOf(
                                    "arg_key_theme_id" to (uri.getQueryParameter(if (url.contains("sub_themes")) "sub_themes_id" else "themes_id")
                                        ?: "").toInt(),
                                    // Titre du fragment des thèmes
                                    "ThemesFragmentTitle" to fr.elnobex.edl.R.string.section_search_discover_kids
                                )
                                )
                        }
                    }
                    // On ajoute l'intent lors du click apparaît sur la notification
                    defaultBuilder.setContentIntent(nb.createPendingIntent())
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            return defaultBuilder
        }
    }

}
