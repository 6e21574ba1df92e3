// Stand-in for Play services' Task, which is not served here: a task that has already completed,
// successfully unless it holds the exception that failed it. Listeners are called at once.
package com.google.android.gms.tasks

class Task<T>(private val exception: Exception?) {

    fun isSuccessful(): Boolean = exception == null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
