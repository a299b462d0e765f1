/*
 * Each invocation constructs a fresh EnterpriseRepository; no instance is cached or shared.
 */
package com.zendenor.enterprise.vm

object EnterpriseRepositoryProvider : () -> EnterpriseRepository {
    override fun invoke(): EnterpriseRepository = EnterpriseRepository()
}
