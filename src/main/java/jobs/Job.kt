package jobs

/** A launched piece of work: kotlinx.coroutines' Job. */
typealias Job = kotlinx.coroutines.Job
