/*
 * A mutable record of session and game parameters with public fields and no logic beyond toString.
 * In this code, GameDetailActivity fills one instance through GameActivity.m_GameInfo before a
 * launch, sets payment_type during its payment checks, and sets save_id and serial_id from the
 * save picker result.
 */
package cn.tellanor.client.activities;

public class GlobalInfo {
	public int account_id;
	public int axis_h;
	public int axis_w;
	public int axis_x;
	public int axis_y;
	public String client_type;
	public long deadline_time;
	public String gameName;
	public int gameType;
	public int game_fps;
	public int game_id;
	public int game_mode;
	public int gamepack_id;
	public int gs_id;
	public String gs_ip;
	public int gs_tcp_port;
	public int gs_udp_port;
	public int gsm_id;
	public String gsm_ip;
	public int gsm_port;
	public String gsm_token;
	public int h264_profile;
	public int high_bitrate;
	public int is_leftover;
	public int left_bought_coin;
	public int left_gift_coin;
	/**
	 * GameDetailActivity stores the game's raw remaining-trial value here.
	 */
	public long left_milliseconds;
	public String login_token;
	public int low_bitrate;
	public int max_player;
	public int mid_bitrate;
	public String nickname;
	public String op_token;
	public int payment_type;
	public int price;
	public int sound_volume;
	public int speed_limit;
	public int total_used_coin;
	public boolean use_audio_hard;
	public boolean use_ffmpeg;
	public boolean use_mediacodec;
	public String uuid;
	public int ver;
	public int video_bitrate;
	public int video_height;
	public int video_width;
	/**
	 * Both ids default to -1; GameDetailActivity resets them to -1 for payment types 2 and 4 and
	 * overwrites them when a save is picked.
	 */
	public int save_id = -1;
	public int serial_id = -1;

	@Override
	public String toString() {
		return "GlobalInfo [client_type=" + client_type + ", use_mediacodec=" + use_mediacodec + ", use_ffmpeg="
				+ use_ffmpeg + ", use_audio_hard=" + use_audio_hard + ", op_token=" + op_token + ", gs_ip=" + gs_ip
				+ ", gs_tcp_port=" + gs_tcp_port + ", gs_udp_port=" + gs_udp_port + ", game_id=" + game_id
				+ ", gamepack_id=" + gamepack_id + ", game_mode=" + game_mode + ", payment_type=" + payment_type
				+ ", save_id=" + save_id + ", serial_id=" + serial_id + ", uuid=" + uuid + ", account_id=" + account_id
				+ ", login_token=" + login_token + ", nickname=" + nickname + ", left_gift_coin=" + left_gift_coin
				+ ", left_bought_coin=" + left_bought_coin + ", total_used_coin=" + total_used_coin
				+ ", left_milliseconds=" + left_milliseconds + ", deadline_time=" + deadline_time + ", video_width="
				+ video_width + ", video_height=" + video_height + ", video_bitrate=" + video_bitrate + ", game_fps="
				+ game_fps + ", h264_profile=" + h264_profile + ", sound_volume=" + sound_volume + ", speed_limit="
				+ speed_limit + ", low_bitrate=" + low_bitrate + ", mid_bitrate=" + mid_bitrate + ", high_bitrate="
				+ high_bitrate + ", max_player=" + max_player + ", gsm_id=" + gsm_id + ", gs_id=" + gs_id
				+ ", gsm_token=" + gsm_token + ", is_leftover=" + is_leftover + ", gsm_ip=" + gsm_ip + ", gsm_port="
				+ gsm_port + ", axis_x=" + axis_x + ", axis_y=" + axis_y + ", axis_w=" + axis_w + ", axis_h=" + axis_h
				+ ", price=" + price + ", gameName=" + gameName + ", gameType=" + gameType + ", ver=" + ver + "]";
	}
}
