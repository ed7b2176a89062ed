package com.renrefen.megatron.music.control.service

/**
 * The second player: the search page plays through this service so it does not take over the
 * category page's player. Same binder and broadcasts as MusicControlService.
 */
class NewMusicControlService : MusicControlService()
