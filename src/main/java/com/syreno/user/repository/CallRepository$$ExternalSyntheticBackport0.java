package com.syreno.user.repository;

/**
 * An empty final class that declares no members or behaviour.
 */
public final class CallRepository$$ExternalSyntheticBackport0 {
}
