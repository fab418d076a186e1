/*
 * Holds the profile state the screens share: the active profile ID, the list of all profiles, the
 * child-profile form and the chosen interests. It also forwards favourite, rating, interest,
 * wish-list and newsletter calls to the repositories. The profile list is a MediatorLiveData with
 * two sources: a reload triggered by updateAllProfile, and any list returned by an add, update or
 * delete call. The active profile and home content are derived from that list and from the active
 * ID. Creating a child takes three calls in order: validateAddNewChildProfileStep1 stores name and
 * birth date, updateInterests stores interests, and addNewChildProfile sends them. Most one-shot
 * calls launch in viewModelScope and answer through a callback or a freshly built liveData block.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.operator.onNext
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.rates.RatesSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import fr.elnobex.edl.data.networking.pagination.wish.WishDataSource
import fr.elnobex.edl.data.repository.BookStoreRepository
import fr.elnobex.edl.data.repository.ProfileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale

class ProfileViewModel(
    internal val repository: ProfileRepository,
    private val bookStoreRepository: BookStoreRepository,
    private val wishDataSource: WishDataSource,
) :
    ViewModel() {

    // ============================================================
    // WORKING W ONLY LOCALLY
    // ============================================================
    internal val _activeProfileID = MutableLiveData<Int?>(null)

    /**
     * Emitting Unit restarts the switchMap in allProfiles, so each updateAllProfile call reloads
     * the list even though the value never changes.
     */
    private val _needUpdate = MutableLiveData<Unit>()

    /**
     * Holds lists returned by the add, update and delete calls; as the second mediator source it
     * replaces allProfiles without a reload.
     */
    private val _updatedProfile = MutableLiveData<List<ProfileSharedType.ProfileRemote>>()

    /**
     * Each new value restarts the fetch behind _profileFetchedByID.
     */
    private val _idToFetch = MutableLiveData<Int>()
    /**
     * Set only after step 1 passes validation, and read back by addNewChildProfile.
     */
    private val _createProfileFirstName = MutableLiveData<String?>(null)
    val createProfileFirstName: LiveData<String?> = _createProfileFirstName
    private val _createProfileBirthDate = MutableLiveData<String?>(null)
    val createProfileBirthDate: LiveData<String?> = _createProfileBirthDate

    /**
     * Interests chosen for the profile being created or edited; add and update send only their
     * themeIDs.
     */
    internal val _centreOfInterests = MutableLiveData<List<ThemeSharedType.InterestTheme>>()
    val centreOfInterests: LiveData<List<ThemeSharedType.InterestTheme>> = _centreOfInterests

    // ============================================================
    // WORKING W REMOTE RESOURCE
    // ============================================================
    private val _profileFetchedByID: LiveData<ProfileSharedType.ProfileRemoteAndCenterOfInterest?> =
        _idToFetch.switchMap {
            // A new ID drops the previous block and starts another, so only the last requested
            // profile's result reaches observers.
            liveData(block = ProfileFetchedByIdBlock(this, it))
        }

    /**
     * Both sources just copy their value, so whichever of a reload or a mutation result arrives
     * last is what observers see.
     */
    var allProfiles: LiveData<List<ProfileSharedType.ProfileRemote>> =
        MediatorLiveData<List<ProfileSharedType.ProfileRemote>>().apply {
            addSource(
                _needUpdate.switchMap {
                    liveData(block = AllProfilesBlock(this@ProfileViewModel))
                        .onNext(ActiveProfileIdUpdater(this@ProfileViewModel))
                }
            ) {
                value = it
            }
            addSource(
                _updatedProfile
            ) {
                value = it
            }
        }

    val childrenProfiles = allProfiles.map(ChildrenProfilesFilter)
    val adultProfile =
        allProfiles.map(AdultProfileSelector)
    /**
     * Recomputed when either the ID or the list changes; yields null when the ID is null or no
     * profile carries it.
     */
    val activeProfile = zip_2(
        _activeProfileID,
        allProfiles
    ) { id, profiles -> profiles?.find { it.profileID == id } }

    // Exposed as mutable so that updateHome can push a refreshed value
    val home =
        _activeProfileID.distinctUntilChanged().switchMap {
            // distinctUntilChanged keeps a repeated ID from refetching; a null ID, as after
            // logout, is still passed to getHome.
            liveData(Dispatchers.IO) {
                emit(repository.getHome(it))
            }
        } as MutableLiveData<HomeSharedType?>

    val userBookStore = bookStoreRepository.userBookStore

    /**
     * With no argument this re-posts the current ID, which refreshes activeProfile but not home;
     * postValue reaches observers later, on the main thread.
     */
    fun updateActiveProfile(profileID: Int? = _activeProfileID.value) {
        _activeProfileID.postValue(profileID)
    }

    fun updateAllProfile() {
        _needUpdate.postValue(Unit)
    }

    fun updateHome() {
        viewModelScope.launch {
            // Writes straight into the switchMap result; the next ID change overwrites it with
            // that fetch's value.
            home.value = repository.getHome(_activeProfileID.value)
        }
    }

    fun updateInterests(
        isDelete: Boolean,
        interestIds: List<ThemeSharedType.InterestTheme>,
        onSuccess: () -> Unit,
        onError: (errorMessage: Int) -> Unit,
    ) {

        val isNotDelete = !isDelete

        // Adding rejects an empty list; deleting stores the list even when empty and calls neither
        // callback. Because postValue is delayed, onSuccess runs before centreOfInterests shows
        // the new list.
        if (isNotDelete) {
            if (interestIds.isNotEmpty()) {
                _centreOfInterests.postValue(interestIds)
                onSuccess()
            } else {
                onError(R.string.new_child_center_of_interest_empty)
            }
        }
        else _centreOfInterests.postValue(interestIds)
    }

    fun validateAddNewChildProfileStep1(
        firstName: String?,
        birthDate: String?,
        onSuccess: () -> Unit,
        onError: (errorMessage: Int) -> Unit
    ) {
        // French short format, day before month, such as 12/04/2016.
        val df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE)
        // Each failed check calls onError, so one call can report several errors; a blank name
        // plus a future date gives two calls.
        var error = false

        if (firstName.isNullOrBlank()) {
            error = true
            onError(R.string.new_child_first_name_empty)
        }

        // A name of one or two characters fails, as with "Al"; "Léa", with three, passes.
        if (!firstName.isNullOrBlank() && firstName.length <= 2) {
            error = true
            onError((R.string.new_child_first_name_too_short))
        }

        if (birthDate.isNullOrBlank()) {
            error = true
            onError(R.string.new_child_birth_date_empty)
        } else {
            try {
                // parse throws ParseException on unreadable text instead of returning null, so
                // that case lands in the catch below.
                val date = df.parse(birthDate)!!
                val now = Date()
                if (date.after(now)) {
                    error = true
                    onError(R.string.new_child_birth_date_in_future)
                }
            } catch (e: ParseException) {
                error = true
                onError(R.string.new_child_birth_date_format_error)
            }
        }

        // Fields are stored only when every check passed, so addNewChildProfile never sees
        // unvalidated values.
        if (!error) {
            _createProfileFirstName.postValue(firstName)
            _createProfileBirthDate.postValue(birthDate)
            onSuccess()
        }
    }

    /**
     * Precondition: step 1 must already have stored both fields, or the !! reads throw. With no
     * interests set, an empty ID list is sent.
     */
    fun addNewChildProfile(onSuccess: (List<ProfileSharedType.ProfileRemote>?) -> Unit) {
        viewModelScope.launch {
            val df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE)
            val list = mutableListOf<Int>()
            _centreOfInterests.value?.mapTo(list) { it.themeID }
            val firstname = createProfileFirstName.value!!
            val birthDate = createProfileBirthDate.value!!
            val date = df.parse(birthDate) ?: return@launch
            val result = repository.addNewChildProfile(firstname, date, list)
            // The returned list, null included, replaces allProfiles through the mediator source.
            _updatedProfile.value = result
            onSuccess(result)
        }
    }

    fun getProfileAndCenterOfInterestByID(profileID: Int): LiveData<ProfileSharedType.ProfileRemoteAndCenterOfInterest?> {
        // This uses setValue, so it must run on the main thread. Every call returns the same
        // LiveData, so earlier observers also switch to the new profile.
        _idToFetch.value = profileID
        return _profileFetchedByID
    }

    /**
     * Reads current values synchronously; the block gets null before allProfiles has loaded or
     * when no profile matches the active ID.
     */
    fun getActiveProfile(block: (ProfileSharedType.ProfileRemote?) -> Unit) {
        block(allProfiles.value?.find { profile ->
            profile.profileID == _activeProfileID.value
        })
    }

    fun getProfileCenterOfInterest(block: (List<ThemeSharedType.InterestTheme>?) -> Unit) {
        block(centreOfInterests.value)
    }

    fun updateChildProfile(
        profileID: Int,
        firstName: String?,
        birthDate: String?,
        onError: (errorMessage: Int) -> Unit
    ) {

        // Unlike creation step 1, editing also requires at least one interest already in
        // centreOfInterests.
        val list = mutableListOf<Int>()
        _centreOfInterests.value?.mapTo(list) { it.themeID }
        val df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE)
        var error = false

        if (firstName.isNullOrBlank()) {
            error = true
            onError(R.string.new_child_first_name_empty)
        }

        if (!firstName.isNullOrBlank() && firstName.length <= 2) {
            error = true
            onError(R.string.new_child_first_name_too_short)
        }

        if (list.isEmpty()) {
            error = true
            onError(R.string.new_child_center_of_interest_empty)
        }

        if (birthDate.isNullOrBlank()) {
            error = true
            onError(R.string.new_child_birth_date_empty)
        } else {
            try {
                val date = df.parse(birthDate)!!
                val now = Date()
                if (date.after(now)) {
                    error = true
                    onError(R.string.new_child_birth_date_in_future)
                }
            } catch (e: ParseException) {
                error = true
                onError(R.string.new_child_birth_date_format_error)
            }
        }

        if (!error) {
            // Validation above has shown birthDate parses, so the coroutine parses it again
            // safely. There is no success callback; the result reaches screens only through
            // allProfiles.
            viewModelScope.launch {
                val date = df.parse(birthDate!!) ?: return@launch
                _updatedProfile.value =
                    repository.updateChildProfile(profileID, firstName!!, date, list)
            }
        }
    }

    fun deleteProfile(profileID: Int) {
        viewModelScope.launch {
            // The list returned after deletion replaces allProfiles.
            _updatedProfile.value = repository.deleteProfile(profileID)
        }
    }


    fun addFavorite(
        profileID: Int,
        type: String,
        id: Int,
        block: (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit,
    ) {
        viewModelScope.launch {
            block(repository.addFavorite(profileID, type, id))
        }
    }

    fun fetchFavoriteStatus(
        profileID: Int,
        productMetaID: Int,
        block: (WishSharedType.Wish.ProductMetadataWish?) -> Unit,
    ) {
        viewModelScope.launch {
            block(repository.fetchFavoriteStatus(profileID, productMetaID))
        }
    }

    fun deleteFavorite(
        profileID: Int,
        wishID: Int,
        block: (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit,
    ) {
        viewModelScope.launch {
            block(repository.deleteFavorite(profileID, wishID))
        }
    }

    /**
     * Each call builds a new liveData that fetches when first observed; the rate and theme helpers
     * below follow the same pattern.
     */
    fun fetchUserWishList(profileID: Int) = liveData {
        emit(repository.fetchUserWishList(profileID))
    }

    fun logout() {
        // setValue clears the ID at once, so activeProfile becomes null and home refetches with a
        // null ID.
        _activeProfileID.value = null
    }

    fun getUserRateProduct(
        profileID: Int,
        productMetaID: Int,
        block: (RatesSharedType.RatesRemote?) -> Unit,
    ) {
        viewModelScope.launch {
            getUserRateProduct(block, profileID, productMetaID)
        }
    }

    fun addRate(profileID: Int, type: String, id: Int, note: Float) =
        liveData {
            emit(repository.addRate(profileID, type, id, note))
        }

    fun updateRate(profileID: Int, rateID: Int, note: Float) =
        liveData {
            emit(repository.updateRate(profileID, rateID, note))
        }

    fun getThemeDetailByProfile(profileID: Int, themeID: Int) =
        liveData {
            emit(repository.getThemeDetailByProfile(profileID, themeID))
        }

    fun getAllInterest(url: HttpUrl?) =
        liveData {
            val data = repository.getAllInterest(url = url)
            // When the repository gives null the block ends without emitting, so observers get
            // nothing; otherwise they follow the returned source.
            emitSource(data ?: return@liveData)
        }

    fun clearData() {
        // Observers of centreOfInterests receive null here and must handle it until a new
        // selection is posted.
        _centreOfInterests.postValue(null)
    }

    fun getWishList(profileId: Int): Flow<PagingData<WishSharedType.Wish.ProductMetadataWish>> {
        // The shared data source is reconfigured before each Pager is built, so the latest
        // profileId and countListener apply.
        wishDataSource.profileId = profileId
        wishDataSource.countListener = {
            _currentTotal.postValue(it)
        }
        // Pages hold 15 items, the first load too, with placeholders on; the next page is
        // requested one item before the end. cachedIn keeps loaded pages while viewModelScope is
        // alive.
        return Pager(PagingConfig(pageSize = 15,prefetchDistance = 1,enablePlaceholders = true,initialLoadSize = 15)) { wishDataSource }.flow.cachedIn(
            viewModelScope
        )
    }

    /**
     * Fed by the count callback that getWishList installs on the data source.
     */
    private val _currentTotal = MutableLiveData<Int>()
    val currentTotal: LiveData<Int> = _currentTotal

    fun newsletterHidePopUp(block: (hidePopup: Boolean) -> Unit, ) {
        viewModelScope.launch {
           block(repository.newsletterHidePopUp())
        }
    }

    fun newsletterSubscribeWithData(
        firstName: String?,
        lastName: String?,
        postalCode: String?,
        city: String?,
        country: String?,
        profession: Int,
        block: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            newsletterSubscribeWithData(
                block, firstName!!, lastName!!, postalCode!!, city!!, country!!, profession
            )
        }
    }

    fun newsletterUnSubscribe() {
        viewModelScope.launch {
            repository.newsletterUnSubscribe()
            // Reloads home after unsubscribing so screens show the updated content.
            updateHome()
        }
    }

    fun getJobs(block: (List<ProfessionJob>) -> Unit) {
        viewModelScope.launch {
          // block runs in viewModelScope after the repository call returns.
          block(repository.getJobs())
        }
    }
}
