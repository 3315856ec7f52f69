package com.baidu.xiaoyan.home.discovery.container

internal object DefaultStateFactory : () -> app.character.data.ObteVexCharacter {
    /**
     * Returns a fresh ObteVexCharacter per call, so callers never share one instance.
     */
    override fun invoke() = app.character.data.ObteVexCharacter()
}
