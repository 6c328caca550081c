/*
 * An empty interface with no members, visible only within its package.
 */
package mirevia;

interface MireViaTag {
}
