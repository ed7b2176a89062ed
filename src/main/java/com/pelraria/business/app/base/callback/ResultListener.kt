package com.pelraria.business.app.base.callback

/** The same type as [Callback] under the name the API files use. */
typealias ResultListener<T> = Callback<T>
