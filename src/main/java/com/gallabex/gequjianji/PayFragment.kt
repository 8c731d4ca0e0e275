/*
 * A fragment whose only behavior is inflating the fragment_pay layout.
 */
package com.gallabex.gequjianji

import androidx.fragment.app.Fragment

class PayFragment : Fragment(R.layout.fragment_pay)
