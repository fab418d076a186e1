/*
 * Exposes one hero by id as LiveData; the liveData builder runs the repository fetch once observed
 * and emits its result, which may be null.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.repository.HeroRepository

class HeroViewModel(private val repository: HeroRepository): ViewModel() {
    fun getHeroByID(id: Int): LiveData<HeroSharedType.FullHero?> = liveData {
        emit(repository.getHeroByID(id))
    }
}
