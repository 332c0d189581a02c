package ua.solletec.olltv.entities

/**
 * An entry of the tablet side menus; the menu adapters show its menu title as the text. A Kotlin
 * property, so that Kotlin entities (ChannelWithProgramEntity) override it as one and Java ones
 * through getMenuTitle().
 */
interface EntityWithMenuTitle {
    val menuTitle: String?
}
