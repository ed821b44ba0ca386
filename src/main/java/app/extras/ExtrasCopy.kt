package app.extras

/**
 * Takes the entries that initialExtras holds at construction time.
 */
class ExtrasCopy(initialExtras: ExtrasMap) : ExtrasMap() {
    init {
        this.entries.putAll(initialExtras.entries)
    }
}
