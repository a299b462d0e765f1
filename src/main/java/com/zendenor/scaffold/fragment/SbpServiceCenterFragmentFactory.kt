/*
 * Creates a new SbpServiceCenterFragment on each call and never actually returns null.
 */
package com.zendenor.scaffold.fragment

internal class SbpServiceCenterFragmentFactory : () -> SbpServiceCenterFragment? {
  override fun invoke() = SbpServiceCenterFragment()
}
