/*
 * Shows a row of profile tabs over a pager inside a library list. Each bind rebuilds the tabs from
 * profile/avatar pairs, draws each tab's avatar (coloured when selected, grey otherwise) with a
 * name and age, and reports the chosen profile ID through a callback. A TabLayoutMediator links
 * the tabs to the ViewPager2. The mediator and tab listener are kept in fields so the next bind
 * can detach and remove them before new ones are attached. Instances come only from newInstance,
 * because the constructor is private.
 */
package fr.elnobex.edl.app.widget.viewholder.library.section

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.adapter.LibraryProfileViewPagerAdapter
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatar
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatarGrey
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.ViewHolderItemProfileBinding
import fr.elnobex.edl.databinding.ViewHolderLibrarySectionProfileWishSectionBinding

import java.util.Calendar
import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The fragment owns the pager adapter and is checked for its activity when tracking; the context
 * inflates each tab's custom view.
 */
class LibraryProfileSectionViewHolder private constructor(
    val binding: ViewHolderLibrarySectionProfileWishSectionBinding,
    private val parent: Fragment,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root), KoinComponent {
    /**
     * Resolved lazily through Koin and used for every avatar load, both when tabs are built and
     * when they are redrawn on selection.
     */
    private val imageLoader: ImageLoader by inject()
    /**
     * Kept between binds so a rebind can detach it; otherwise a reused holder would keep an older
     * mediator tied to the same tab row and pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept for the same reason, so listeners from earlier binds do not pile up on the tab row.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Called with the first profile's ID when the tabs are built, and again on each later tab
     * selection.
     */
    interface OnProfileTabSelected {
        fun onProfileTabSelected(profileID: Int)
    }

    /**
     * Order matters: old wiring is torn down, the adapter is filled, and only then is the mediator
     * attached, because its tab callback indexes profileAndAvatar by position.
     */
    fun bind(
        profileAndAvatar: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>>,
        isNetworkAvailable: Boolean,
        listener: OnProfileTabSelected
    ) {
        tabLayoutMediator?.detach()
        tabSelectedListener?.let { binding.libraryTabLayout.removeOnTabSelectedListener(it) }
        binding.libraryTabLayout.removeAllTabs()
        // Swiping is off, so pages change only through tab selection.
        binding.libraryViewPager.isUserInputEnabled = false
        // Keeps every profile page alive; coerceAtLeast(1) turns an empty list into 1, since
        // ViewPager2 rejects a limit of 0.
        binding.libraryViewPager.offscreenPageLimit = profileAndAvatar.size.coerceAtLeast(1)
        val viewPager = binding.libraryViewPager
        val tabLayout = binding.libraryTabLayout
        val emptyMessageContainer = binding.libraryAdultWishListSubtitleNoNetwork

        // A fresh adapter is created on each bind rather than reusing the previous one.
        val adapter = LibraryProfileViewPagerAdapter(parent)
        viewPager.adapter = adapter
        adapter.submitProfileList(profileAndAvatar, isNetworkAvailable)

        // The tab row is hidden only when there are no profiles and no network.
        if (profileAndAvatar.isEmpty() && !isNetworkAvailable) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE
        }
        // The no-network message depends only on connectivity, so it can show above a populated
        // tab row.
        if (isNetworkAvailable) {
            emptyMessageContainer.visibility = View.GONE
        } else {
            emptyMessageContainer.visibility = View.VISIBLE
        }

        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            viewPager.setCurrentItem(tab.position, true)

            val binding = ViewHolderItemProfileBinding.inflate(LayoutInflater.from(this@LibraryProfileSectionViewHolder.context))
            val (profile, avatar) = profileAndAvatar[position]

            // A default image gets a text avatar: the first tab starts selected, so it is drawn in
            // colour and the others in grey.
            if (avatar.image == Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE) {
                if (position == 0) {
                    binding.profileAvatar.buildDefaultAvatar(
                        imageLoader,
                        profile,
                        radius = binding.root.dpF(30),
                        textSize = context.spF(30)
                    )
                } else {
                    binding.profileAvatar.buildDefaultAvatarGrey(
                        imageLoader,
                        profile,
                        radius = binding.root.dpF(30),
                        textSize = context.spF(30)
                    )
                }
            } else {
                // Custom avatars are loaded by Coil from the image's binary data straight into the
                // tab's image view.
                imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(avatar.image.binaryData)
                        .target(binding.profileAvatar)
                        .build()
                )
            }
            binding.profileName.text = profile.name
            // Adults get a fixed label. For others the age comes from birthDate; a null birthDate
            // leaves the age text as inflated.
            if (profile.type == ProfileType.Adult) {
                binding.profileAge.setText(R.string.library_wish_profile_adult)
            } else {
                profile.birthDate?.let {
                    // The elapsed milliseconds are read as a moment after the epoch, so YEAR minus
                    // 1970 gives whole years. For example, a profile born about 14 months ago
                    // gives yearDiff 1 and shows age 1.
                    val diff = Date().time - it.time
                    val around = Calendar.getInstance()
                    around.timeInMillis = diff
                    val yearDiff = around.get(Calendar.YEAR) - 1970
                    // With no full year, MONTH (zero-based) equals the full months elapsed: about
                    // 5 months shows the month string with 5, and under one month shows age 0.
                    if (yearDiff == 0) {
                        val monthDiff = Calendar.getInstance()
                        monthDiff.timeInMillis = diff
                        val month = monthDiff.get(Calendar.MONTH)
                        if (month != 0) {
                            binding.profileAge.text = context.getString(R.string.library_wish_profile_age_month, month)
                        } else {
                            binding.profileAge.text = context.getString(R.string.library_wish_profile_age, 0)
                        }
                    } else if (yearDiff > 0) {
                        binding.profileAge.text = context.getString(R.string.library_wish_profile_age, yearDiff)
                    } else {
                        binding.profileAge.text = context.getString(R.string.library_wish_profile_age, 0)
                    }
                }
            }
            // Every tab starts dimmed. The first is raised to full opacity, selected and reported,
            // so the caller gets an initial profile without any click.
            tab.view.alpha = 0.5f
            tab.customView = binding.root
            if (position == 0) {
                tab.view.alpha = 1f
                tab.select()
                listener.onProfileTabSelected(profile.profileID)
            }
        }.also { it.attach() }

        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to the first profile.
                listener.onProfileTabSelected(profileID = profileAndAvatar[tab?.position ?: 0].first.profileID)
                tab?.view?.alpha = 1f
                // Screen tracking is recorded only when the host activity is a MainActivity.
                if (this@LibraryProfileSectionViewHolder.parent.activity is MainActivity) {
                    ((this@LibraryProfileSectionViewHolder.parent.activity) as MainActivity).setupScreenTracking(
                        "user_library_2",
                        this@LibraryProfileSectionViewHolder::class.simpleName.toString()
                    )
                }
                // Redraws every tab's avatar so that only the newly selected default avatar is
                // coloured. Custom images are simply loaded again.
                profileAndAvatar.forEachIndexed { index, (profile, avatar) ->
                    tabLayout.getTabAt(index)?.let { tabAt ->
                        tabAt.customView?.let { customView ->
                            customView.findViewById<AppCompatImageView>(R.id.profile_avatar)?.let { imageView ->
                                if (avatar.image == Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE) {
                                    // Compares tab objects, so only the tab passed to
                                    // onTabSelected gets the coloured avatar.
                                    if (tab == tabAt) {
                                        imageView.buildDefaultAvatar(
                                            imageLoader,
                                            profile,
                                            radius = imageView.dpF(30),
                                            textSize = imageView.context.spF(30)
                                        )
                                    } else {
                                        imageView.buildDefaultAvatarGrey(
                                            imageLoader,
                                            profile,
                                            radius = imageView.dpF(30),
                                            textSize = imageView.context.spF(30)
                                        )
                                    }
                                } else {
                                    imageLoader.enqueue(
                                        ImageRequest.Builder(imageView.context)
                                            .data(avatar.image.binaryData)
                                            .target(imageView)
                                            .build()
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Unselected tabs return to the same half opacity they were given when built.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.alpha = 0.5f
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }.also { tabLayout.addOnTabSelectedListener(it) }
    }

    /**
     * Reassigning the layout params with a new pixel height makes the pager request a fresh
     * layout.
     */
    private fun updateViewPagerHeight(height: Int) {
        binding.libraryViewPager.layoutParams = binding.libraryViewPager.layoutParams.apply {
            this.height = height
        }
    }


    companion object {
        /**
         * Inflates without attaching to the parent, as RecyclerView attaches holder views itself.
         * The context comes from the parent ViewGroup.
         */
        fun newInstance(parent: ViewGroup, fragment: Fragment): LibraryProfileSectionViewHolder {
            return LibraryProfileSectionViewHolder(
                binding = ViewHolderLibrarySectionProfileWishSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                parent = fragment,
                context = parent.context
            )
        }
    }
}
