/*
 * Thin helpers for contexts and views: the resource-id toast resolves its string and delegates to
 * the text toast, and the package-fragment query and emptiness check both branch on whether the
 * provider is the optimized kind.
 */
package com.task.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized
import kotlin.reflect.jvm.internal.impl.name.FqName

public fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * getString resolves the id first, so an unknown id throws before any toast is built.
 */
fun Context.showToast(id: Int, duration: Int = Toast.LENGTH_SHORT) {
    showToast(getString(id), duration)
}

public fun View.gone() {
    // Visibility is written only when it changes, so repeated calls leave the view untouched.
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

/**
 * Folds the high 32 bits into the low ones: 0x1_0000_0002 xor 1 is 0x1_0000_0003, which truncates
 * to 3.
 */
public fun Long.hashCode(): Int = (this xor (this ushr 32)).toInt()

public fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

// Null-safe equality check.
public fun Any?.areObjectsEqual(other: Any?): Boolean {
    // The same reference, including both null, counts as equal; a null receiver against a non-null
    // value does not; otherwise equals decides.
    if (this !== other) {
        if (this == null) return false
        if (!equals(other)) return false
    }
    return true
}

public fun View.hideKeyboard() {
    // The safe cast gives null when the service is absent or of another type, and then nothing is
    // hidden.
    val imm: InputMethodManager? = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(this.windowToken, 0)
}

public fun PackageFragmentProvider.packageFragments(fqName: FqName): List<PackageFragmentDescriptor> =
    ArrayList<PackageFragmentDescriptor>().apply { collectPackageFragmentsOptimizedIfPossible(fqName, this) }

public fun PackageFragmentProvider.collectPackageFragmentsOptimizedIfPossible(
    fqName: FqName,
    packageFragments: MutableCollection<PackageFragmentDescriptor>
) {
    // Optimized providers add straight into the caller's collection; others return a collection
    // that is copied in.
    if (this is PackageFragmentProviderOptimized) {
        this.collectPackageFragments(fqName, packageFragments)
    } else {
        packageFragments.addAll(getPackageFragments(fqName))
    }
}

/**
 * Non-optimized providers build the whole fragment list just to test whether it is empty.
 */
public fun PackageFragmentProvider.isEmpty(fqName: FqName): Boolean =
    if (this is PackageFragmentProviderOptimized) isEmpty(fqName)
    else packageFragments(fqName).isEmpty()
