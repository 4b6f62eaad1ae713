/*
 * Package-private marker interface with no members; it carries only a type.
 */
package com.yahoo.arrow;

interface EmptyMarker {
}
