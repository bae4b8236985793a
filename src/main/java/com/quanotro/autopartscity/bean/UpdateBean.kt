/*
 * Holds seven version fields, with force stored as an Int and the other six as Strings.
 */
package com.quanotro.autopartscity.bean

data class UpdateBean(
    var content: String,
    var force: Int,
    var name: String,
    var title: String,
    var url: String,
    var versionId: String,
    var versionNo: String
){
    /**
     * Replaces the generated data-class toString so every String value is wrapped in single
     * quotes, while force is left unquoted.
     */
    override fun toString(): String {
        return "UpdateBean(content='$content', force=$force, name='$name', title='$title', url='$url', versionId='$versionId', versionNo='$versionNo')"
    }
}
