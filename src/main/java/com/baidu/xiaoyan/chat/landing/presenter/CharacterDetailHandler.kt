/*
 * Receives a loaded character and either stores it on the presenter and resumes content, or
 * reports a missing character when the result is null.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.character2.CharacterModel

internal class CharacterDetailHandler(private val presenter: ChatLandingPresenterImpl) :
    ((CharacterModel?) -> Unit) {
    override fun invoke(characterModel: CharacterModel?) {
        // A null result leaves the stored model untouched and skips the resume.
        if (characterModel == null) {
            presenter.onMissingCharacter?.invoke()
            return
        }
        presenter.characterModel = characterModel
        presenter.resumeContent("character detail suc.")
    }

}
