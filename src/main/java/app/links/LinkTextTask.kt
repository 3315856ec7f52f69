/*
 * Specialises the base link task so each check resolves one string from the shared info and
 * removes it from LinkStore. startCheck, resolveLinkText and saveLinkText each do their own step
 * first, then wrap the base step's result as success.
 */
package app.links

import runtime.AppContextHolder
import share.ShareContext
import store.LinkStore
import tasks.TaskResult
import tasks.TaskResults
import toast.ToastUtils

class LinkTextTask(shareContext: ShareContext) : LinkTaskBase(shareContext) {
    /**
     * Reset by startCheck and set only in resolveLinkText, so saveLinkText must run after
     * resolveLinkText to remove the resolved value.
     */
    private var linkText: String = ""

    override suspend fun startCheck(): TaskResult {
        linkText = ""
        ToastUtils.show(AppContextHolder.appContext, R.string.im, true)
        return TaskResults.success(super.startCheck())
    }

    override suspend fun resolveLinkText(): TaskResult {
        // Throws if info is null; validateLink reports that case as a failure instead. Example:
        // text "  " and link "a" give linkText "a".
        val materiel = data().info!!
        // Prefer the link text; fall back to the link itself when the text is blank
        linkText =
            if (materiel.text.isNullOrBlank()) data().info.link!! else data().info.text!!
        return TaskResults.success(super.resolveLinkText())
    }

    override suspend fun saveLinkText(): TaskResult {
        LinkStore.getInstance(AppContextHolder.appContext).remove(linkText)
        return TaskResults.success(super.saveLinkText())
    }

    /**
     * 验証链接
     */
    override fun validateLink(): TaskResult {
        val superResult: TaskResult = super.validateLink()
        val materiel = data().info ?: return TaskResults.failure(superResult, "materiel is null")
        // Fails only when text and link are both null or blank; one non-blank field is enough to
        // pass.
        if (materiel.text.isNullOrBlank() && materiel.link.isNullOrBlank()) {
            return TaskResults.failure(
                superResult,
                "linkText=" + materiel.text + ", link=" + materiel.link
            )
        }
        return TaskResults.success(superResult)
    }
}
