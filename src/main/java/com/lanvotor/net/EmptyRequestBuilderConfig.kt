package com.lanvotor.net

// Default request configuration that changes nothing on the builder.
object EmptyRequestBuilderConfig : (RequestBuilder<*, *, *>) -> Unit {
    /**
     * A singleton function object, usable wherever a builder configuration lambda is expected.
     */
    override fun invoke(builder: RequestBuilder<*, *, *>) {
    }
}
