package me.sysanor.insecticide.rx

import me.sysanor.insecticide.dispenser.Dispenser
import me.sysanor.insecticide.models.Group
import rx.Observable

/** The dispensers the app knows, kept in memory. */
object DispenserRx {

    val dispensers = DispenserList()

    /** Replaces the dispenser with the same uuid, or adds it. */
    fun updateOrAdd(dispenser: Dispenser) {
        val index = dispensers.indexOfFirst { it.uuid == dispenser.uuid }
        if (index < 0) dispensers.add(dispenser) else dispensers[index] = dispenser
    }

    fun groups(): List<Group> = dispensers.groupBy { it.info.getGroupNameBase64Decoded() }.map { Group(it.key, it.value) }

    class DispenserList : ArrayList<Dispenser>() {

        /** Emits the dispensers held now, in order, or a single null when none is held. */
        val currentList: Observable<Dispenser?>
            get() = Observable.from(toList<Dispenser?>()).defaultIfEmpty(null)
    }
}
