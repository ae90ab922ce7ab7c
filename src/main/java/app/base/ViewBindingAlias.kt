package app.base

/** The fragment's binding under the name some screens use (the same value as boundData). */
var <T> BaseFragment<T>.viewBinding: T?
    get() = boundData
    set(value) {
        boundData = value
    }
