package gallalia

@Target(AnnotationTarget.PROPERTY)
annotation class MapperMark

/** A small Kotlin class whose @Metadata MetadataMapperTest reads. */
class MapperSample {
    var title: String = ""
    var isOpen: Boolean = false
    @MapperMark
    val note: String? = null

    fun describe(prefix: String?): List<String?> = listOf(prefix, title)
}
