/*
 * Creates a new SbpHomeFragment on each call and never actually returns null.
 */
package com.zendenor.scaffold.fragment

internal class SbpHomeFragmentFactory : () -> SbpHomeFragment? {
  override fun invoke() = SbpHomeFragment()
}
